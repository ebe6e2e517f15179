package pelrinia.atlas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.mediaport.jHISA.jHISAClient;
import org.mediaport.jHISA.jHISAClientInitException;
import org.mediaport.jHISA.jHISACommunicationException;
import org.mediaport.jHISA.jHISAInvalidIDException;
import org.mediaport.jHISA.jHISAServerException;

/**
 * 'Container' class for voxels and their parameters
 *
 *
 */
public class AtlasVolume implements Serializable {
  /** attributes of this data volume */
  protected AtlasMetadata attributes = null;
  /** data voxels[0..dim.x][0..dim.y][0..dim.z] */
  protected byte voxels[][][] = null;

  /**
   * Flat copy of the voxels with x varying fastest, built lazily by getVoxelBytes. Null means it
   * will be rebuilt from voxels or fetched again from jHisa.
   */
  byte voxels_bytes[] = null;
  /** Are the AtlasMetadata and voxel data in this object?  **/
  protected boolean useLocalData = false;


  /** jHisa ID # of the voxel data if in jHisa */
  protected long jHisaId = 0;
  /** jHisa reference if this data is in jHisa */
  protected jHISAClient jHisa = null;
  /** jHisa IP address if this data is in jHisa */
  protected String jHisaIp = "";

  

  //  ------------------------------------------------------------------------------------------------
  //  Constructors

   /**
    * AtlasVolume default constructor
    *
    */
   public AtlasVolume() {

   }


   public AtlasVolume(AtlasMetadata attributes)
   {
    this.attributes = attributes;
    
    // Allocates shape.x * shape.y * shape.z zeroed bytes. useLocalData stays false, so
    // getVoxelBytes fetches from jHisa unless a caller sets it to true.
    newVoxelArray();  //create the voxels, but don't assign ; )

   }
   /**
    * The array is kept by reference and marked local. getVoxelBytes indexes it using the metadata
    * shape, so the array must be at least that size on every axis.
    */
   public AtlasVolume(byte[][][] voxelArray, AtlasMetadata attributes)
   {
      this.attributes = attributes;
      this.voxels = voxelArray;
      useLocalData = true;

   }


    public AtlasMetadata getAttributes() {
      return attributes;
    }

    public AtlasMetadata getMetadata() {
      return attributes;
    }
    /**
     * Sets the jHisa location of the voxel data and marks the local data as stale.
     * @param newjHisaIp address of the jHisa server
     * @param newjHisaId jHisa ID of the voxel data
     */
    public void setHisaVariables(String newjHisaIp, long newjHisaId) {
      // Clearing the flat cache and the local flag makes the next getVoxelBytes check the data out
      // from the new server and ID.
      this.jHisaIp = newjHisaIp;
      this.jHisaId = newjHisaId;
      this.voxels_bytes = null;  // flush the voxel values for re-evaluation
      this.useLocalData = false;
    }

      /**
       * Get a byte ordered array of the voxel values, x varying fastest.
       */
    public synchronized byte[] getVoxelBytes() throws IOException {
      // Flat index is x + X*(y + Y*z). For example, in a 4x3x2 volume voxel (1,2,1) lands at 1 +
      // 4*(2 + 3*1) = 21.
      if (!useLocalData) {
        readRemoteData();
      }

      VolumeIndex aVolumeIndex = attributes.getShape();

      if (voxels_bytes == null) {
        // creates a byte line ordered comparable to the jHISA byte ordered
        voxels_bytes = new byte[aVolumeIndex.x * aVolumeIndex.y * aVolumeIndex.z];
        int data_index = 0;
        for (int zi=0; zi<aVolumeIndex.z; zi++) {
          for (int yi=0; yi<aVolumeIndex.y; yi++) {
            for (int xi=0; xi<aVolumeIndex.x; xi++) {
              voxels_bytes[data_index] =  voxels[xi][yi][zi];
              data_index++;
            }
          }
        }
      }
      // After the first call the 3D array is released and voxels_bytes holds the only copy. Later
      // calls return the cached array, and toString(from, to) prints "voxels:<null>".
      voxels = null; 
      return (voxels_bytes);
    }




    /*
      reads the remote file from the jHisa server. This uses the local memory as a temporary 
      storage area and lets the GC free the memory for reuse.
    */
    protected synchronized void readRemoteData() throws IOException {
      // Opens a new client on every call. On success, both the metadata and the flat voxels are
      // replaced with the decoded volume's values. Every jHISA or subsample failure is rethrown as
      // IOException carrying only the message.
      ByteArrayInputStream bais = null;
      byte jHisaData[] = null;
      RemotePelriniaImageDecoder imageDecoder = null;
      AtlasVolume jHisaVolume = null;

      try {
        jHisa = new jHISAClient(jHisaIp);
        jHisaData = jHisa.checkOut(jHisaId);
        bais = new ByteArrayInputStream(jHisaData);
        imageDecoder = new RemotePelriniaImageDecoder();
        jHisaVolume = imageDecoder.decode(bais); // read the stream data
        bais.close();
        bais = null;
        attributes = jHisaVolume.getAttributes();
        voxels_bytes = jHisaVolume.getVoxelBytes();
        useLocalData = true;
      } catch (AtlasSubsampleException ase) {
        ase.printStackTrace();
        throw new IOException("Error Reading Remote Volume:"+ase.getMessage());
      } catch (jHISAClientInitException chie) {
        chie.printStackTrace();
        throw new IOException("Error Reading Remote Volume:"+chie.getMessage());
      } catch (jHISAInvalidIDException ihie) {
        ihie.printStackTrace();
        throw new IOException("Error Reading Remote Volume:"+ihie.getMessage());
      } catch (jHISACommunicationException che) {
        che.printStackTrace();
        throw new IOException("Error Reading Remote Volume:"+che.getMessage());
      } catch (jHISAServerException hse) {
        hse.printStackTrace();
        throw new IOException("Error Reading Remote Volume:"+hse.getMessage());
      }
    }


    /**
     * Get a String describing the Attributes.
     *
     * @return a <code>String</code> value
     */
    public String toString() {
      String s = "";
      if (attributes != null) {
        s = s + attributes.toString();
      } else {
        s = s + " attributes:<null>";
      }
      if (voxels != null) {
        s = s + " voxels at [" +voxels.toString()+"]";
      } else {
        s = s + " voxels:<null>";
      }
      if (voxels_bytes != null) {
        s = s + " voxelBytes at [" +voxels_bytes+"]";
      } else {
        s = s + " voxelBytes:<null>";
      }
      return s;
    }

    /**
     * Get a String describing jHisa file
     * @return a <code>String</code> value
     */
    public String jHisaToString() {
      String s = "fileid:"+jHisaId+"@"+jHisaIp;
      s = s + " useLocalData="+useLocalData;
      return s;
    }

    /**
     * Returns a string of the voxel values, amongst other things
     * @param from minimum value
     * @param to maximum value
     * @return String of these values
     */
  public String toString(VolumeIndex from, VolumeIndex to) {
    StringBuffer stringOfVoxels = new StringBuffer("");

    if (voxels != null) {
      for (int k = from.z; k < to.z; k++) {
        for (int j = from.y; j < to.y; j++) {
          stringOfVoxels.append("j="+j+"|");
          for (int i = from.x; i < to.x; i++) {
            stringOfVoxels.append(voxels[i][j][k]+" ");
          }
          stringOfVoxels.append("\n");
        }
      }
    } else {
      stringOfVoxels.append("voxels:<null>");
    }
    return stringOfVoxels.toString();
  }



    //
    //new voxel[][][] creation
    //uses the metadata for  the shape
    //
    protected void newVoxelArray() {
      VolumeIndex shape = attributes.getShape();
      this.voxels = new byte[shape.x][shape.y][shape.z];
    }
      /**
        * This method called when writing this AtlasVolume to a stream.
        */
       private void writeObject(ObjectOutputStream out) throws IOException {
          // The jHisa address, ID, local flag and metadata are written, then the voxel arrays when
          // the data is local. The client is not. readObject reads the same values in this order.
          out.writeObject(jHisaIp);
          out.writeObject(jHisaId);

          out.writeObject(useLocalData);
          out.writeObject(attributes);
          out.writeObject(useLocalData ? voxels : null);
          out.writeObject(useLocalData ? voxels_bytes : null);
       }

       /**
        * This method called when reading this AtlasVolume from a stream.
        */
       private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
          jHisaIp = (String)in.readObject();
          jHisaId = (Long)in.readObject();
          
          useLocalData = (Boolean)in.readObject();
          attributes = (AtlasMetadata)in.readObject();
          voxels = (byte[][][])in.readObject();
          voxels_bytes = (byte[])in.readObject();
       }

        
      
 
}
