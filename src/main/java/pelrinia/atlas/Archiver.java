/*
 * Stores atlas volumes in a local HISA archive, queues them for transfer to MediaPort, and reads
 * them back. The constructor wires everything up in order: it creates the HISA client and file
 * queue, resolves the local IP, then scans the atlas directory into atlasPath, which maps atlas
 * IDs to file paths. add checks a file into HISA, records its archive name in hisaCatalog, then
 * enqueues it. getAtlasVolume resolves a HISA id through MediaPort attributes first and
 * hisaCatalog second, then decodes the HISA stream. getMetadata decodes offline files with the
 * first decoder that accepts them.
 */
package pelrinia.atlas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pelrinia.Butler;
import pelrinia.Options;
import pelrinia.db.PelriniaDataTypeFactory;

import org.mediaport.jFileQueue.jFileQueue;
import org.mediaport.jFileQueue.jFileQueueEntry;
import org.mediaport.jFileQueue.jFileQueueFatalException;
import org.mediaport.jFileQueue.jFileQueueTimeoutException;
import org.mediaport.jHISA.jHISAClient;
import org.mediaport.jHISA.jHISAClientInitException;
import org.mediaport.jHISA.jHISACommunicationException;
import org.mediaport.jHISA.jHISAInvalidIDException;
import org.mediaport.jHISA.jHISANotLocalException;
import org.mediaport.jHISA.jHISAServerException;
import org.mediaportI.attributes.dao.AttributeDaoFactory;
import org.mediaportI.attributes.dao.exceptions.DaoLoadException;
import org.mediaportI.attributes.dao.exceptions.DaoSystemException;
import org.mediaportI.attributes.model.AttributeObject;
import org.mediaportI.attributes.model.AttributeSet;
import org.mediaportI.attributes.model.AttributeSetType;
import org.mediaportI.attributes.model.AttributeSourceType;

/** 
 *  The Archiver provides access to atlas volumes
 *  stored in a persistent store.
 *  The Archive is comprised of HISA and MediaPort.
 *  New atlas files are checked into the local HISA instance
 *  and queued for transfer to MediaPort.
 */

public class Archiver {
  protected Butler butler;
  /** remote MediaPort connector */
  protected String mediaPortUrl=null;
  /** remote HISA connector */
  protected String  hisaPortUrl=null;
  /** remote HISA ID */
  public static long HISA_HEADER=0;
  /** local hisa catalog */
  protected Hashtable hisaCatalog=null;
  /** offline Atlas catalog (File location)*/
  protected Hashtable atlasPath=null;
  /** Local IP address */
  protected String localIP="127.0.0.1";
  
  /**
   * Created in connectMediaPort, so it is null until the constructor has run that step; add_hisa
   * and getHisaFileInputStream depend on it.
   */
  private jHISAClient jHisa=null;
  
  /**
   * Also created in connectMediaPort; add_mediaport_queue locks on it around enqueue.
   */
  private jFileQueue _queue;
  
  /** Class Constructor */
  public Archiver(){
      this.butler=Butler.getInstance();
      this.mediaPortUrl="archive-host.example:3001";
      this.hisaPortUrl="archive-host.example:3001";
      this.atlasPath=new Hashtable();
      this.hisaCatalog=new Hashtable();
      // Must come first: add and getAtlasVolume need both the HISA client and the queue, and a
      // failure here ends the process.
      connectMediaPort();
      // Runs before bootstrap so the banner prints the resolved address rather than the loopback
      // default.
      setLocalIP();
      bootstrap();
  }
  
  /** Adds an atlas to the mediaport and HISA archives. */
  public void add(String atlasFilePath,String atlasArchiveName,String atlasID,AtlasMetadata attr)throws IOException{
      // check in the HISA copy
      add_hisa(atlasFilePath,atlasArchiveName);
      // queue the file for MediaPort
      add_mediaport_queue(atlasFilePath);
  }
  
  /** Returns the specified AtlasVolume from  the Archive.  */
  public AtlasVolume getAtlasVolume(String atlasArchiveName,AtlasMetadata attr)throws AtlasNotFoundException{
    AtlasVolume atlas=null;
    InputStream hisaFile=null;
    AtlasMetadata remoteAttr=null;
    
    // -1 means neither MediaPort nor the local catalog knows this archive name with these
    // parameters.
    long hisaID=lookupHisaId(atlasArchiveName,attr);
    if(hisaID==-1){
      throw new AtlasNotFoundException("Can't locate atlas:"+attr);
    }
    // Every HISA or I/O failure here already arrives as AtlasNotFoundException.
    hisaFile=(getHisaFileInputStream(hisaID));
    // Try-with-resources closes the HISA stream once the attributes are read, even when decoding
    // fails.
    try (InputStream in=hisaFile) {
      RemotePelriniaImageDecoder decoder=new RemotePelriniaImageDecoder();
      remoteAttr=decoder.getAttributes(in);
      atlas=new AtlasVolume(remoteAttr);
      // Records which host and HISA id the volume came from.
      atlas.setHisaVariables(this.localIP,hisaID);
    } catch (IOException ex) {
      throw new AtlasNotFoundException(ex.getMessage());
    }
    return atlas;
  }
  /** Returns the AtlasMetadata with the given ID. */
  public AtlasMetadata getMetadata(String atlasId)throws AtlasNotFoundException{
      // getOfflineMetadata throws for an unregistered ID and returns null when no decoder accepts
      // the file or decoding fails; both cases end as AtlasNotFoundException.
      AtlasMetadata metadata=getOfflineMetadata(atlasId);
      if(metadata==null){
        throw new AtlasNotFoundException("Can't decode atlas:"+atlasId);
      }
      this.butler.log("Archiver:getMetadata("+atlasId+")=>"+metadata.dimensionString(),5);
      return metadata;
  }
  /**
   * Splits the path into parent directory and file name for the queue entry; source and
   * destination hosts come from Options. Both queue exceptions are rethrown as IOException, and
   * the log line is written only on success.
   */
  public void add_mediaport_queue(String atlasFilePath)throws IOException{
      File f=new File(atlasFilePath);
      try {
        jFileQueueEntry d=_queue.newEntry();
        d.source=Options.queueSrcHost;
        d.destination=Options.queueDestHost;
        // File.getParent returns null for a bare file name with no directory part.
        d.filePath=f.getParent();
        d.fileName=f.getName();
        synchronized(_queue){
          this._queue.enqueue(d);
        }
      }catch(jFileQueueFatalException fae){
        throw new IOException(fae.getMessage());
      }
      catch(jFileQueueTimeoutException fae){
        throw new IOException(fae.getMessage());
      }
      butler.log("Enqueued:"+atlasFilePath,4);
  }
  /**
   * Reads only the in-memory catalog that add_hisa fills through insertHisaIdLocal; returns -1
   * when the name is absent.
   */
  public long lookupHisaIdLocal(String atlasArchiveName){
    long hisaID=-1;
    if(this.hisaCatalog.containsKey(atlasArchiveName)){
      hisaID=(Long)this.hisaCatalog.get(atlasArchiveName);
    }
    butler.log("lookupHisaIdLocal("+atlasArchiveName+")="+hisaID,5);
    return hisaID;
  }
  /**
   * Loads every attribute object of the Pelrinia source and set type and scans them in order. The
   * first object whose stored atlas ID and stored parameter string both equal the request, after
   * trimming, supplies its object id as the HISA id. DAO errors are printed and leave -1, so
   * lookupHisaId falls back to the local catalog.
   */
  public long lookupHisaIdMediaport(String atlasArchiveName,AtlasMetadata attr){
    long hisaID=-1;
    boolean found=false;
    String storedAtlasID=null;
    String storedParam=null;
    AttributeObject dataObject=null;
    String atlasParam=null;
    String atlasID=null;
    
    atlasParam=AtlasMetadata.delimitedParameter(attr).trim();
    // attr must carry an atlas ID; AtlasManager sets it before calling getAtlasVolume.
    atlasID=attr.getAtlasID().trim();
    try {
      AttributeSourceType topLevelNode=PelriniaDataTypeFactory.getSourceType();
      AttributeSetType archiveHeaders=PelriniaDataTypeFactory.getSetType();
      Enumeration e=AttributeDaoFactory.getDao().loadAttributes(topLevelNode,archiveHeaders).elements();
      while(e.hasMoreElements() && !found){
        dataObject=(AttributeObject)e.nextElement();
        // Only the first attribute set of each object is compared.
        AttributeSet mySet=(AttributeSet)dataObject.getAttributeSets().nextElement();
        storedAtlasID=mySet.getAttribute("Pelrinia 0000").getStringValue().trim();
        storedParam=mySet.getAttribute("Pelrinia 0001").getStringValue().trim();
        // both the atlas ID and the saved fields must match
        if(storedAtlasID.equals(atlasID) && storedParam.equals(atlasParam)){
          found=true;
          hisaID=dataObject.getObjectId();
        }
      }
    }
    catch(DaoSystemException dse){
      System.out.println(dse.getMessage());
    }
    catch(DaoLoadException dle){
      System.out.println(dle.getMessage());
    }
    butler.log("lookupHisaIdMediaport()={"+hisaID+"}",5);
    return hisaID;
  }
  /** Return the File Path for the specified local AtlasVolumeID. */
  protected String getOfflineAtlasFilePath(String atlasID){
    return (String)atlasPath.get(atlasID);
  }
  /** Locate the specified AtlasID in the local offline Atlas archive. */
  protected File localArchiveAtlas(String atlasArchiveName){
    String path=Options.atlasLocalArchiveDirectory;
    // Builds the path without checking that the file exists; a missing file surfaces only when it
    // is opened.
    String fileName=path+File.separator+atlasArchiveName;
    File atlasFile=new File(fileName);
    return atlasFile;
  }
  
  /** Returns a list of available atlases. */
  protected Vector availableAtlases(){
    String atlasID=null;
    Vector atlasList=new Vector();
    Enumeration e=this.atlasPath.keys();
    while(e.hasMoreElements()){
      atlasID=(String)e.nextElement();
      atlasList.addElement(atlasID);
    }
    return atlasList;
  }
  
  /**
   * If either the HISA client or the file queue cannot be created, the process exits with status
   * 1, because adding and retrieving atlases need both.
   */
  protected void connectMediaPort(){
    try {
      jHisa = new jHISAClient();
    }
    catch(jHISAClientInitException e){
      System.err.println("Pelrinia Unable to run for this reason:");
      System.err.println("  Cannot connect to jHISA:" + e.getMessage());
      System.exit(1);
    }
    try {
        this._queue=new jFileQueue(Options.queuePath,Options.queueRequestor);
        butler.log("Instantiated File Queue:"+Options.queuePath,3);
    }catch(jFileQueueFatalException e){
      System.err.println("Pelrinia Unable to run for this reason:");
      System.err.println("  Cannot connect to jFileQueue:" + e.getMessage());
      System.exit(1);
    }
  }
  
  /**
   * Tries the named decoder classes in order, and the first whose canDecode accepts the file
   * decodes it. Returns null when no decoder accepts the file or getAttributes throws.
   */
  protected AtlasMetadata getOfflineMetadata(String atlasID)throws AtlasNotFoundException{
    boolean decoded=false;
    String path=null;
    File file=null;
    AtlasMetadata attr=null;
    String delimiter=":";
    String decoderClassNames="pelrinia.atlas.PelriniaImageDecoder:pelrinia.atlas.AnalyzeImageDecoder";
    AtlasDecoder atlasdecoder=null;
    StringTokenizer decoderNames=null;
    String currentClassName=null;
    ClassLoader cl=null;
    Class decoderClass=null;
    
    path=(String)this.atlasPath.get(atlasID);
    if(path==null){
      throw new AtlasNotFoundException("Can't locate atlas:"+atlasID);
    }
    file=new File(path);
    
    try {
      decoderNames=new StringTokenizer(decoderClassNames,delimiter);
      cl=getClass().getClassLoader();
      while(decoderNames.hasMoreTokens() && !decoded ){
        currentClassName=decoderNames.nextToken();
        try {
          decoderClass=Class.forName(currentClassName,true,cl);
        }
        catch(Exception e){
          butler.logerror("Unable to load class:"+currentClassName);
        }
        try {
          // A fresh decoder is instantiated for each candidate; the AtlasDecoder constructor ends
          // the process if its Logger cannot be created.
          atlasdecoder=(AtlasDecoder)decoderClass.newInstance();
          if(atlasdecoder.canDecode(file)){
            decoded=true;
          }
        }
        catch(InstantiationException e){
          butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
        }
        catch(IllegalAccessException e){
          butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
        }
        catch(IOException e){
          butler.logerror("Unable to load class:"+currentClassName+e.getMessage());
        }
      }
      if(decoded){
        // if the decoder is found then decode the file and return the attributes
        attr=atlasdecoder.getAttributes(file);
        
      }
      else{
        butler.logerror("Cannot decode :"+path);
      }
    }
    catch(IOException e){
        butler.logerror("Unable to decode :"+file+e.getMessage());
    }
    return attr;
  }
  /**
   * MediaPort is consulted first, so a match there wins over a local catalog entry for the same
   * name; the catalog answers only when MediaPort returns -1.
   */
  protected long lookupHisaId(String atlasArchiveName,AtlasMetadata attr){
    long hisaID=lookupHisaIdMediaport(atlasArchiveName,attr);
    if(hisaID==-1){
      hisaID=lookupHisaIdLocal(atlasArchiveName);
    }
    return hisaID;
  }
  protected void insertHisaIdLocal(String atlasArchiveName,long hisaID){
    // The long is boxed to Long, which lookupHisaIdLocal casts back; putting the same name again
    // replaces the earlier id.
    this.hisaCatalog.put(atlasArchiveName,hisaID);
  }
  /**
   * Each HISA and I/O exception is logged and rethrown as AtlasNotFoundException; the caller must
   * close the returned stream.
   */
  protected FileInputStream getHisaFileInputStream(long hisaID)throws AtlasNotFoundException{
    FileInputStream fis=null;
    try {
      fis=jHisa.getStream(hisaID);
    } catch (jHISAInvalidIDException e) {
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    catch (jHISACommunicationException e) {
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    catch (jHISAServerException e) {
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    catch (jHISANotLocalException e) {
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    catch(FileNotFoundException e){
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    catch(IOException e){
      butler.logerror(e.getMessage());
      throw new AtlasNotFoundException(e.getMessage());
    }
    return fis;
  }
  protected FileInputStream offlineAtlasInputStream(String atlasArchiveName)throws AtlasNotFoundException{
    FileInputStream fis=null;
    File f=null;
    try {
      f=this.localArchiveAtlas(atlasArchiveName);
      // A missing file raises FileNotFoundException, an IOException, so it becomes
      // AtlasNotFoundException; the caller owns the open stream.
      fis=new FileInputStream(f);
    }
    catch(IOException e){
      throw new AtlasNotFoundException(e.getMessage());
    }
    return fis;
  }
  protected InputStream atlasInputStream(String atlasArchiveName){
    return null;
  }  
  /** Registers the atlases found in the atlas directory. */
  protected void bootstrap(){
      System.out.println(" Hisa Port:"+this.localIP);
      System.out.println(" BaseDir :"+Options.PelriniaBaseDir);
      File atlasDir=new File(Options.atlasDirectory);
      String atlasName=null;
      System.out.println(" *********  Available Atlases ************* ");
      System.out.println("   ("+atlasDir+")");
      if(atlasDir!=null){
          String fileList[]=null;
          File currentAtlas=null;
          String atlasID=null;
          // File.list returns null when the directory does not exist or is not a directory; then
          // nothing is registered and no list is printed.
          fileList=atlasDir.list();
          if(fileList!=null){
              for(int x=0;x<fileList.length;x++){
                  currentAtlas=new File(Options.atlasDirectory+File.separator+fileList[x]);
                  //stripExtension
                  atlasName=currentAtlas.getName();
                  // The ID is the name up to the last dot: "brain.img" gives "brain", and
                  // "a.b.img" gives "a.b"; a name without a dot is its own ID. Entries that share
                  // a stem map to one ID, and the one listed last wins.
                  int dot=atlasName.lastIndexOf(".");
                  atlasID=dot<0?atlasName:atlasName.substring(0,dot);
                  // Stores the full path under the stem ID, so getOfflineMetadata and AtlasManager
                  // can open the original file by ID.
                  this.atlasPath.put(atlasID,Options.atlasDirectory+File.separator+currentAtlas.getName());
              }
              System.out.println(availableAtlases());
          }
      }
      else{
          System.out.println("No atlases found in :"+atlasDir);
      }
      System.out.println(" ********* ************   ************* ");
      
  }
  /** Pre-set the  local IP address. */
  protected void setLocalIP(){
    try {
      InetAddress inetAddress = InetAddress.getLocalHost();
      this.localIP=inetAddress.getHostAddress();
      System.out.println("Local IP: " + localIP);
    } catch (UnknownHostException uhe) {
      System.err.println("  Cannot determine local IP address:" + 
          uhe.getMessage());
      System.exit(1);
    }
  }
  /** Checks this file into the local HISA archive. */
  protected void add_hisa(String atlasFilePath,String atlasArchiveName)throws IOException{
    long hisaID=-1;
    File f=new File(atlasFilePath);
    try {
      String names[]=new String[1];
      names[0]=f.getName();
      hisaID=jHisa.checkIn(f.getParent(),names);
      this.insertHisaIdLocal(atlasArchiveName,hisaID);
    }
    catch(jHISACommunicationException e2){
      throw new IOException(e2.getMessage());
    }
    catch(jHISAServerException e3){
      throw new IOException(e3.getMessage());
    }
    // Logged only after a successful check-in.
    butler.log("checkIn("+atlasFilePath+") as:"+atlasArchiveName+"   jHisaID:"+hisaID,4);
  }
}
