/*
 * Fetches a greeting from a remote Hello object during init and draws it in paint, so paint shows
 * whatever message held when init finished.
 */
package pelrinia.rmi;

import java.applet.Applet;
import java.awt.Graphics;
import java.rmi.Naming;

/**
 * HelloApplet class
 */
public class HelloApplet extends Applet {
    /**
     * Stays "blank" if the lookup or the remote call throws.
     */
    String message = "blank";
    Hello obj = null;

    public void init () {
      //ToDo: make return volume meta info
	try{
            obj = (Hello)Naming.lookup("//" + getCodeBase().getHost() + "/Pelrinia.Hello");
            System.out.println("LookupParam=//" + getCodeBase().getHost() + "/Pelrinia.Hello");
            message = obj.sayHello();
        } catch( Exception e){
            System.out.println("HelloApplet exception: " + e.getMessage());
            e.printStackTrace(); 
	}
    }
    public void paint (Graphics g) {
        g.drawString (message, 25, 50);
    }

}
