/*
 * Simulates a population of blue and red balls that changes colour at random, drawn on an
 * offscreen image under a row of controls. The drawing panel places the balls at random positions
 * on its first paint, after a resize and after ok, and then wakes any thread waiting on it. The
 * controls' thread waits for that, then every delai milliseconds draws two distinct balls,
 * recolours one or both, updates the counts and shows the blue fraction. The panel's monitor
 * guards the counts and colour array that this thread, paint and the ok handler share. main runs
 * the same applet inside a Frame.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class racine2 extends Applet
{	static final long serialVersionUID = 180212L;
	controles C;
	dessin D;

	/**
	 * A missing or non-numeric parameter, or a failing getParameter call, yields sinon.
	 */
	private int gparmi(String nomparam,int sinon)
	{int n;
		try { n=Integer.parseInt(this.getParameter(nomparam));
		} catch (NumberFormatException | NullPointerException e) {n=sinon;}
		return(n);
	}

	public void init() 
	{
		this.setFont(new Font("Arial",Font.PLAIN,10));
		this.setLayout(new BorderLayout(  ));
		D=new dessin(gparmi("nboulesb",20),gparmi("nboulesr",1000),gparmi("dimb",3));
		C=new controles(D,gparmi("delai",10));
		this.add(C,BorderLayout.NORTH);
		this.add(D,BorderLayout.CENTER);
	}

	public void destroy() 
	{
		this.remove(D); 
		this.remove(C); 
		// Interrupting the thread makes its sleep or wait throw, which ends run.
		C.th.interrupt();
	}

	public String getAppletInfo() 
	{ return("racine2 par x. Dupont"); }

	protected class dessin extends Panel
	{	static final long serialVersionUID = 180212L;
		Image img;
		Graphics g;
		int nboulesb;
		int nboulesr;
		volatile int total;
		int w;
		int h;
		int dimb;
		int dimb2;
		int[] x;
		int[] y;
		Color[] c;
		boolean retrace;
		boolean reinit;
		Random rnd;

		public dessin(int nboulesb, int nboulesr, int dimb)
		{
			this.nboulesb=nboulesb;
			this.nboulesr=nboulesr;
			this.dimb=dimb;
			dimb2=2*dimb+1;
			rnd = new Random();
			retrace=true;
			reinit=true;
		}
	
		/**
		 * Skipping the default background clear avoids flicker, since paint covers the whole area
		 * with the buffer.
		 */
		public void update(Graphics g)
		{ this.paint(g); }
	
		public void paint(Graphics g)
		{
			// A new size rebuilds the buffer and forces reinit, so resizing restarts the
			// population at the current counts.
			if ((img==null) || (w!=this.getSize().width) || (h!=this.getSize().height))
			{
				w=this.getSize().width;
				h=this.getSize().height;
				img=this.createImage(w,h);
				this.g=img.getGraphics();
				reinit=true;
			}
			// A draw or ok does not come between the counts and the arrays built from them.
			synchronized (this)
			{
				if (reinit)
				{
					reinit=false;
					this.g.setColor(Color.black);
					this.g.fillRect(0,0,w,h);
					// total is set here only, so a draw's counts always sum to it.
					total=nboulesb+nboulesr;
					x=new int[total]; y=new int[total]; c=new Color[total];
					for (int i=0;i<nboulesb;i++) { x[i]=rnd.nextInt(w); y[i]=rnd.nextInt(h); c[i]=Color.blue; }
					for (int i=nboulesb;i<total;i++) { x[i]=rnd.nextInt(w); y[i]=rnd.nextInt(h); c[i]=Color.red; }
					notifyAll();
				}
			}
			// Balls are only drawn over the old picture, never erased, since positions stay fixed
			// and only colours change.
			if (retrace)
			{
				retrace=false;
				for (int i=0;i<total;i++)
				{
					this.g.setColor(c[i]);
					this.g.fillOval(x[i]-dimb,y[i]-dimb,dimb2,dimb2);
				}
			}
			g.drawImage(img,0,0,this);
		}
	}

	protected class controles extends Panel implements ActionListener, Runnable
	{	static final long serialVersionUID = 180212L;
		dessin D;
		TextField tboulesb, tboulesr;
		Button ok;
		Thread th;
		Label bsr;
		int delai;

		private TextField atf(String s,int l)
		{
			Label b=new Label(s);
			b.setBackground(Color.lightGray);
			this.add(b);
			return(new TextField(l));
		}
		private TextField ajouttf(String s,int l,int v)
		{
			TextField b=atf(s,l);
			b.setText(Integer.toString(v));
			return(b);
		}
		private Button ajoutb(String s)
		{
			Button b=new Button(s);
			b.addActionListener(this);
			return(b);
		}

		public controles(dessin D, int delai)
		{
			this.D=D;
			this.delai=delai;
			this.setBackground(Color.lightGray);
			tboulesb=ajouttf("Nombre de boules bleues:",5,D.nboulesb); this.add(tboulesb);
			tboulesr=ajouttf("Nombre de boules rouges:",5,D.nboulesr); this.add(tboulesr);
			ok=ajoutb("ok"); this.add(ok);
			bsr=new Label("b / total =      ");
			bsr.setBackground(Color.white);
			this.add(bsr);
			th=new Thread(this);
			th.start();
		}

		/**
		 * Text that does not parse, or a value of zero or below, gives rep; the field is rewritten
		 * with the value kept, so "-3" shows the previous count again.
		 */
		private int pint(TextField tf,int rep)
		{
			int n;
			try { n=Integer.parseInt(tf.getText()); }
			catch (NumberFormatException e) { n=rep; }
			if (n<=0) n=rep;
			tf.setText(Integer.toString(n));
			return(n);
		}

		public void run()
		{
			// The balls exist once the panel is first painted, which wakes this thread.
			synchronized (D)
			{
				while (D.total==0)
					try { D.wait(); }
					catch (InterruptedException e) { return; }
			}
			while (true)
			{	
				try { Thread.sleep(delai); } 
				catch (InterruptedException e) { return; }
				// One draw holds the panel, so that paint and ok see the balls and counts whole.
				synchronized (D)
				{
					int i=D.rnd.nextInt(D.total), j= i;
					while (j==i) j=D.rnd.nextInt(D.total);
					// Two balls of one colour turn ball i to the other colour; two different balls
					// both become blue, which takes exactly one from red.
					if (D.c[i]==D.c[j])
						if (D.c[i]==Color.blue) {D.c[i]=Color.red; D.nboulesb--; D.nboulesr++;}
						else 	{D.c[i]=Color.blue; D.nboulesr--; D.nboulesb++;}
					else 	{D.c[i]=D.c[j]=Color.blue; D.nboulesr--; D.nboulesb++;}
					D.retrace=true; 
				}
				D.repaint();
				// The integer division truncates before floor: 20 blue of 1020 gives 2000/1020=1,
				// shown as 0.01.
				C.bsr.setText("b / total = "+
					Math.floor(D.nboulesb*100/D.total)/100.);
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource()==ok)
			{
				synchronized (D)
				{
					D.nboulesb=pint(tboulesb, D.nboulesb);
					D.nboulesr=pint(tboulesr, D.nboulesr);
					// Setting reinit makes the next paint rebuild the arrays from these counts.
					D.reinit=D.retrace=true;
				}
				D.repaint();
			}
		}
	}

// main si application

	public static void main(String[] args)
	{	int W=600,H=400;
		racine2 B=new racine2();
		B.init();
		B.start();
		Frame f=new Frame("racine2"); 
		f.addWindowListener(new fermer());
		f.add(B); 
		f.setSize(W,H); 
		f.setVisible(true);
	}

	protected final static class fermer extends WindowAdapter
	{
		/**
		 * Closing the window ends the whole program.
		 */
		public void windowClosing(WindowEvent e) { System.exit(0); }
	};
}
