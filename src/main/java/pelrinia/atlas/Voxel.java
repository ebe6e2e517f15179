package pelrinia.atlas;

/**
 * Simple voxel class. Should be subclassed to support other types of voxels
 */
public class Voxel {

  /**
   * base voxel value
   */
  public byte v;

  /**
   * Voxel constructor
   * @param v voxel value
   */
  public Voxel(byte v) {
    this.v = v;
  }

}
