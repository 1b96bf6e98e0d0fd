/*
 * Tests racine2 both as an application through main and as an applet that is given init, start and
 * a Frame by hand, with parameters supplied through hote. attend polls a condition until a
 * two-minute deadline, and montre uses it to return only once a.D.total is above zero. The tests
 * check parameter defaults and parsing, what pressing ok does with good and bad counts, and that
 * every ball stays inside a.D after a count change or a resize.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;

class racine2Test
{
	// The host's part: answers getParameter from name=value pairs.
	static class hote implements AppletStub
	{	Map<String,String> p=new HashMap<>();
		/**
		 * Arguments are read as name, value pairs, so an odd count throws on nv[i+1].
		 */
		hote(String... nv)
		{ for (int i=0;i<nv.length;i+=2) p.put(nv[i],nv[i+1]); }
		/**
		 * A name that was never given returns null, as HashMap.get does.
		 */
		public String getParameter(String nom) { return(p.get(nom)); }
		public boolean isActive() { return(true); }
		public URL getDocumentBase() { return(null); }
		public URL getCodeBase() { return(null); }
		public AppletContext getAppletContext() { return(null); }
		public void appletResize(int w,int h) {}
	}

	/**
	 * Checks the condition first, so it returns at once if it already holds; otherwise it
	 * re-checks every 50 ms and fails with "deadline passed" after 120 s.
	 */
	static void attend(BooleanSupplier ok) throws Exception
	{
		long fin=System.currentTimeMillis()+120000;
		while (!ok.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis()<fin,"deadline passed");
			Thread.sleep(50);
		}
	}

	// init, then shown in a Frame as main() does; returns once the balls are drawn.
	static Frame montre(racine2 a) throws Exception
	{
		a.init();
		a.start();
		Frame f=new Frame();
		f.add(a);
		f.setSize(600,400);
		f.setVisible(true);
		attend(() -> a.D.total>0);
		return(f);
	}

	// Checked on the AWT thread, so that no paint is half done.
	static void dedans(racine2 a,int n) throws Exception
	{
		// invokeAndWait blocks until the check has run, and an assertion error thrown inside it
		// still fails the test.
		EventQueue.invokeAndWait(() -> {
			racine2.dessin d=a.D;
			assertEquals(n,d.x.length);
			for (int i=0;i<n;i++)
			{
				assertTrue(d.x[i]>=0 && d.x[i]<d.getWidth(),"x "+d.x[i]);
				assertTrue(d.y[i]>=0 && d.y[i]<d.getHeight(),"y "+d.y[i]);
			}
		});
	}

	@Test
	void application() throws Exception
	{
		racine2.main(new String[0]);
		Frame f=null;
		// If no frame has this title, f stays null and the next line fails.
		for (Frame g : Frame.getFrames()) if ("racine2".equals(g.getTitle())) f=g;
		assertEquals(600,f.getWidth());
		assertEquals(400,f.getHeight());
		racine2 a=(racine2)f.getComponent(0);
		// 0.65 to 0.75, as the label prints it
		attend(() -> a.C.bsr.getText().matches("b / total = 0\\.(6[5-9]|7[0-4]?|75)"));
		// More balls while the thread runs: it goes on with the new ones, and the counts
		// match the colours.
		a.C.tboulesr.setText("1000000");
		a.C.actionPerformed(new ActionEvent(a.C.ok,ActionEvent.ACTION_PERFORMED,"ok"));
		attend(() -> a.C.bsr.getText().equals("b / total = 0.0"));
		assertTrue(a.C.th.isAlive());
		// Holds a.D's monitor while counting the blue entries of a.D.c.
		synchronized (a.D)
		{
			int n=0;
			for (Color k : a.D.c) if (k==Color.blue) n++;
			assertEquals(a.D.nboulesb,n);
		}
		f.dispose();
	}

	@Test
	void parametres() throws Exception
	{
		racine2 a=new racine2();
		Frame f=montre(a);
		assertEquals(1020,a.D.total);
		assertEquals(3,a.D.dimb);
		assertEquals(10,a.C.delai);
		assertEquals("20",a.C.tboulesb.getText());
		assertEquals("1000",a.C.tboulesr.getText());
		f.dispose();
		a=new racine2();
		a.setStub(new hote("nboulesb","300","nboulesr","10","dimb","6","delai","vite"));
		f=montre(a);
		// 300 + 10.
		assertEquals(310,a.D.total);
		assertEquals(6,a.D.dimb);
		assertEquals(10,a.C.delai);
		assertEquals("300",a.C.tboulesb.getText());
		assertEquals("10",a.C.tboulesr.getText());
		a.destroy();
		assertEquals(0,a.getComponentCount());
		f.dispose();
		// Never painted: the thread waits for the balls without spinning.
		racine2 b=new racine2();
		b.init();
		// b is never shown, so its thread is expected to reach WAITING.
		attend(() -> b.C.th.getState()==Thread.State.WAITING);
		b.destroy();
	}

	@Test
	void ok() throws Exception
	{
		racine2 a=new racine2();
		a.setStub(new hote("delai","1000000"));
		Frame f=montre(a);
		racine2.controles c=a.C;
		// Neither "deux" nor "0" is taken, so both counts and both fields go back to 20 and 1000.
		c.tboulesb.setText("deux");
		c.tboulesr.setText("0");
		c.actionPerformed(new ActionEvent(c.ok,ActionEvent.ACTION_PERFORMED,"ok"));
		assertEquals(20,a.D.nboulesb);
		assertEquals(1000,a.D.nboulesr);
		assertEquals("20",c.tboulesb.getText());
		assertEquals("1000",c.tboulesr.getText());
		c.tboulesb.setText("5");
		c.tboulesr.setText("50");
		c.actionPerformed(new ActionEvent(c.ok,ActionEvent.ACTION_PERFORMED,"ok"));
		// 5 + 50.
		attend(() -> a.D.total==55);
		dedans(a,55);
		f.dispose();
	}

	@Test
	void resize() throws Exception
	{
		racine2 a=new racine2();
		a.setStub(new hote("delai","1000000"));
		Frame f=montre(a);
		int w=a.D.w;
		f.setSize(300,200);
		// The width is only checked once it has shrunk and matches the new size.
		attend(() -> a.D.w<w && a.D.w==a.D.getWidth());
		dedans(a,1020);
		f.dispose();
	}
}
