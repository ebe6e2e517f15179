package pelrinia.atlas;

import java.io.Serializable;

/**
 * Integer x, y, z index into a volume, or the shape of a volume in voxels.
 */
public class VolumeIndex implements Serializable {
  /** the x component */
  public int x;
  /** the y component */
  public int y;
  /** the z component */
  public int z;

  /**
   * Constructor.
   *
   * @param x x component
   * @param y y component
   * @param z z component
   */
  public VolumeIndex(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Return the number of voxels that this shape holds.
   *
   * @return x*y*z
   */
  public long count() {
    return (long) x * y * z;
  }

  /**
   * Return string representation of this index, as Point3D prints a point.
   *
   * @return this index as string
   */
  public String toString() {
    return "(" + x + "," + y + "," + z + ")";
  }
}
