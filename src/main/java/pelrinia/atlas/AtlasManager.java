package pelrinia.atlas;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import pelrinia.Butler;
import pelrinia.Options;

/**
 *   Fetches subvolume sources for a calling class.  
 *   Given the requested metadata and atlasID, 
 *   fetches the appropriate file from the Archiver.
 *    If the Archiver does not contain an matching subvolume,
 *    the AtlasManager must subsample the subvolume, place it
 *    in the Archive and then retrieve the new subvolume.
 *<p> 
 * AtlasManager must first append the requested attributes to the file
 *   name requested.
 *   <br>AtlasManager must go to the archive with the asked for name
 *   <br>If the listed file is not available in the archive, the AtlasManager
 *   must obtain the original, subsample, and encode the new atlas volume into
 *   a new file whose name includes the requested attributes.
 */
public class AtlasManager {
    
  protected Butler butler;
  protected Archiver archive=null;
  protected boolean mediaPortOnline=false;
  protected String archiveNameDelimiter="_";
  
    /* Class constructor. */
    public AtlasManager() {
        this.butler=Butler.getInstance();
        this.archive=new Archiver();
    }
  /** Return a list of available atlases. */
  public Vector getAvailableAtlases(){
    return archive.availableAtlases();
  }
      
  /** Returns the AtlasAttributes associated with the specified AtlasID.  
   *  Useful if a client invokes a lookup of a large volume.  
   *   */
  public AtlasMetadata getAtlasAttributes(String atlasID)throws AtlasNotFoundException{
    return archive.getMetadata(atlasID);
  }
        /**
         * Locates Atlas image file. Subvolume file may need to be sub-sampled.
         *
         @param atlasID The atlas ID
         *@param ma      AtlasVolume metadata.
         * @return         AtlasVolume
     */
    public AtlasVolume getAtlasSubvolume(String atlasID,AtlasMetadata ma) throws AtlasNotFoundException,AtlasSubsampleException {
        String atlasArchiveName=null;
        AtlasVolume atlasV=null;
        this.butler.log("AtlasManager:getAtlasSubvolume("+atlasID+","+ma.dimensionString()+")");
        if(archive.getOfflineAtlasFilePath(atlasID)==null){
          throw new AtlasNotFoundException("Can't locate atlas:"+atlasID);
        }
        atlasArchiveName=atlasArchiveName(atlasID,ma);
        // This must come before the archive lookup, because lookupHisaIdMediaport compares
        // attr.getAtlasID().
        ma.setAtlasID(atlasID);
        try {
          // attempt to retrieve the file from the archive; if not found, subsample it
               
               atlasV=archive.getAtlasVolume(atlasArchiveName,ma);
          } catch (AtlasNotFoundException ex) {
            try {
              AtlasVolume subvolume=subsampleFile(atlasID,ma);
              
              String outputFilePath=Options.atlasTemporaryDirectory+File.separator+atlasArchiveName;
              String archiveFilePath=encodeAtlas(subvolume,outputFilePath);
              this.butler.log("encodeAtlas("+archiveFilePath+")",2);
              archive.add(archiveFilePath,atlasArchiveName,atlasID,ma);
              atlasV=archive.getAtlasVolume(atlasArchiveName,ma);
            } catch (IOException ex1) {
              throw new AtlasSubsampleException(ex1.getMessage());
            } catch (AtlasNotFoundException ex1) {
              throw new AtlasSubsampleException(ex1.getMessage());
            }
          }
        return atlasV;
    }
  /** Encode specified AtlasVolume to the file atlasFile with a PelriniaImageEncoder
    * and return the encoded file path. */
  public String encodeAtlas(AtlasVolume aV,String atlasFile)throws IOException{
    return new PelriniaImageEncoder().encode(aV,atlasFile);
  }

  /** Create the name with which the AtlasVolume is archived.  
   *  The name consists of the AtlasID, the delimited parameters
   *  of the metadata and the default file suffix.**/
  protected String atlasArchiveName(String atlasID,AtlasMetadata ma){
      // The same ID and parameters always give the same name, and that name keys both the HISA
      // lookup and the archived file. For example, ID "brain" with parameter string P gives
      // "brain_" + P + defaultFileSuffix.
      StringBuffer archiveName=new StringBuffer().append(atlasID);
      archiveName.append(this.archiveNameDelimiter);
      archiveName.append(AtlasMetadata.delimitedParameter(ma));
      archiveName.append(Options.defaultFileSuffix);
      return archiveName.toString();
  }
  
  /** create a new subvolume given an AtlasID and the requested metadata.*/
  protected AtlasVolume subsampleFile(String atlasID,AtlasMetadata ma)throws AtlasSubsampleException{
      AtlasVolume atlasVolume=null;
      AtlasDecoder decoder;
      String pathName=this.archive.getOfflineAtlasFilePath(atlasID);
      this.butler.log("subsampling:"+pathName+" as:"+atlasArchiveName(atlasID,ma),4);
      decoder=getDecoder(pathName);
      if(decoder ==null){
        throw new AtlasSubsampleException("Unable to Decode:"+pathName);  
      }
      try {
        // pass the AtlasMetadata object to the decoder for possible subsampling
        atlasVolume=decoder.decode(pathName,ma);
      } catch (IOException ex) {
        butler.logerror(ex.getMessage());
        throw new AtlasSubsampleException(ex.getMessage());
      }
      // The result carries the requested ID, whatever ID the decoded file itself declares.
      atlasVolume.getAttributes().setAtlasID(atlasID);
      return atlasVolume;
  }
  
  /** Returns an AtlasDecoder instance for the specified file.  Returns null otherwise. */
  public AtlasDecoder getDecoder(String pathName){
    // Uses the same search order as Archiver: PelriniaImageDecoder, then AnalyzeImageDecoder, and the
    // first decoder that accepts the file wins. Returns null when none does, which subsampleFile
    // turns into AtlasSubsampleException.
    AtlasDecoder decoder=null;
    File currentFile=null;
    boolean completed=false;
    String delimiter=":";
    String decoderClassNames="pelrinia.atlas.PelriniaImageDecoder:pelrinia.atlas.AnalyzeImageDecoder";
    AtlasDecoder atlasdecoder=null;
    StringTokenizer decoderNames=null;
    String currentClassName=null;
    ClassLoader cl=null;
    Class decoderClass=null;
    currentFile=new File(pathName);
      
    decoderNames=new StringTokenizer(decoderClassNames,delimiter);
    cl=getClass().getClassLoader();
    while(decoderNames.hasMoreTokens() && !completed){
      currentClassName=decoderNames.nextToken();
      try {
        decoderClass=Class.forName(currentClassName,true,cl);
      }
      catch(Exception e){
        this.butler.logerror("Unable to load class:"+currentClassName);
      }
        
      try {
        atlasdecoder=(AtlasDecoder)decoderClass.newInstance();
        if(atlasdecoder.canDecode(currentFile)){
          decoder=atlasdecoder;
          completed=true;
        }
      }
      catch(InstantiationException e){
        this.butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
      }
      catch(IllegalAccessException e){
        this.butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
      }
      catch(IOException e){
        this.butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
      }
    }
    return decoder;
  }
    
    /**
     * Creates temporary filename in the default temporary directory.
     */
    protected String randomFilename() {
        return randomFilename(Options.atlasTemporaryDirectory, "subTmp");
    }

    /**
     * Creates randomized temporary filename in specified temporary directory.
     * <p>
     * Appends a randomly generated integer to the specified file prefix.
     *
     @param tmpDir Temporary file directory
     @param prefix File prefix.
     * @return  String filename of randomly generated filename.
     */
    public String randomFilename(String tmpDir, String prefix) {
        String randomString = "";

        // First tests tmpDir itself. While that exists, it draws the prefix plus a number from 0
        // to 99999 until no such file exists in tmpDir. Returns the bare name rather than a path,
        // and the empty string when tmpDir does not exist. The file is not created, so the name is
        // only free at the moment of the check.
        for (File tmpFile = new File(tmpDir); tmpFile.exists(); tmpFile = new File(tmpDir, randomString)) {
            int random = (int) (Math.random() * 100000);
            randomString = prefix + String.valueOf(random);

        }
        return randomString;
    }
}
