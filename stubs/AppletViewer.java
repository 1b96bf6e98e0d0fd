// A plain stand-in for the applet host (a browser's plug-in or appletviewer), which can't be had
// here. It creates the applet, hands it its parameters through an AppletStub, calls init and
// start, shows it in a Frame, and calls stop and destroy when the window is closed.
// java -cp target/classes stubs/AppletViewer.java racine2 nboulesb=300 nboulesr=10 dimb=6 delai=5
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub
{	Map<String,String> params=new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		AppletViewer v=new AppletViewer();
		for (int i=1;i<args.length;i++)
		{
			int k=args[i].indexOf('=');
			v.params.put(args[i].substring(0,k),args[i].substring(k+1));
		}
		Applet a=(Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		a.setStub(v);
		System.out.println(a.getAppletInfo());
		a.init();
		a.start();
		Frame f=new Frame(args[0]);
		f.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				a.stop();
				a.destroy();
				System.exit(0);
			}
		});
		f.add(a);
		f.setSize(600,400);
		f.setVisible(true);
	}

	public String getParameter(String nom)
	{ return(params.get(nom)); }

	public boolean isActive()
	{ return(true); }

	public URL getDocumentBase()
	{ return(null); }

	public URL getCodeBase()
	{ return(null); }

	public AppletContext getAppletContext()
	{ return(null); }

	public void appletResize(int w,int h)
	{}
}
