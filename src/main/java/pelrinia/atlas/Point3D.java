package pelrinia.atlas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Simple 3D-Point class.
 * <pre>
 * State:
 *   x: the x dimensional component
 *   y: the y dimensional component
 *   z: the z dimensional component
 * </pre>
 */
public class Point3D implements Serializable {
  /**
   * The x dimensional component of this Point
   */
  public double x;

  /**
   * The y dimensional component of this Point
   */
  public double y;

  /**
   * The z dimensional component of this Point
   */
  public double z;

  /**
   * Constructor.
   */
  public Point3D () {}

  /**
   * Constructor -with double args.
   *
   * @param x x dimensional component
   * @param y y dimensional component
   * @param z z dimensional component
   */
  public Point3D(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Constructor -with float args.
   *
   * @param x x dimensional component
   * @param y y dimensional component
   * @param z z dimensional component
   */
  public Point3D(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Constructor -with int args.
   *
   * @param x x dimensional component
   * @param y y dimensional component
   * @param z z dimensional component
   */
  public Point3D(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Constructor -with short args.
   *
   * @param x x dimensional component
   * @param y y dimensional component
   * @param z z dimensional component
   */
  public Point3D(short x, short y, short z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * add p2 to p1
   *
   * @param p1 first point
   * @param p2 second point
   * @return Point3D of the addition of p2 to p1
   */
  public static Point3D add(Point3D p1, Point3D p2) {
    return new Point3D(p1.x+p2.x, p1.y+p2.y, p1.z+p2.z);
  }

  /**
   * Compute the difference between two points.
   *
   * @param p1 first point
   * @param p2 second point
   * @return Point represents p1 - p2
   */
  public static Point3D subtract(Point3D p1, Point3D p2) {
    return new Point3D(p1.x-p2.x, p1.y-p2.y, p1.z-p2.z);
  }

  /**
   * Multiply the components of p1 with p2's
   *
   * @param p1 first point
   * @param p2 second point
   * @return Point with compontents of p1 multiplied by same of p2
   */
  public static Point3D multiply(Point3D p1, Point3D p2) {
    System.out.println("muliptly:a="+p1);
    System.out.println("        :b="+p2);
    System.out.println("        :a.x="+p1.x);
    System.out.println("        :b.x="+p2.x);

    double x=(p1.x*p2.x);
    double y=(p1.y*p2.y);
    double z=(p1.z*p2.z);
    System.out.println("        :x,y,z="+x+","+y+","+z);

    Point3D m=new Point3D(p1.x*p2.x, p1.y*p2.y, p1.z*p2.z);
    System.out.println("        :m="+m);

    return new Point3D(x,y,z);
  }

  /**
   * Divide the components of p1 by p2's
   *
   * @param p1 first point
   * @param p2 second point
   * @return Point represents p1/p2
   */
  public static Point3D divide(Point3D p1, Point3D p2) {
    return new Point3D(p1.x/p2.x, p1.y/p2.y, p1.z/p2.z);
  }

  /**
   * Scale the components of f by the given factor, in place.
   */
  //make this static as above if needed.
  public void scale(Point3D f, double scale) {
    f.x *= scale; f.y *= scale; f.z *= scale;
  }

  /**
   * Return string representation of this point.
   *
   * @return this point as string
   */
  public String toString() {
    return "(" + x + "," + y + "," + z + ")";
  }

  /**
   * Set the XML string for this Point3D. Currently does nothing.
   *
   * @param xml xml representation of a Point
   */
  public void setXml(String xml) {
    //TODO: rip apart 
  }

  /**
   * Return Xml string representation of this point
   *
   * @return this point as XML string
   */
  public String getXml() {
    return "<point3d>" + xmlValues() + "</point3d>";
  }

  /**
   * Protected method for subclassing to use.
   *
   * @return Representaion of values as XML. (i.e. "<x>1</x><y>2</y>...")
   * @see #getXml
   */
  protected String xmlValues() {
    return "<x>"+x+"</x><y>"+y+"</y><z>"+z+"</z>";
  }

  private void writeObject( ObjectOutputStream oos ) throws IOException {
    oos.writeObject(x);
    oos.writeObject(y);
    oos.writeObject(z);
  }

  private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {
    x = (Double) ois.readObject();
    y = (Double) ois.readObject();
    z = (Double) ois.readObject(); //TODO: squence order would be nice
  }

}
