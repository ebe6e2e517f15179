/*
 * Dispatches incoming RMI calls to a PelriniaConnectionImpl: each call is mapped to one of three
 * operations, its arguments are read from the call's input stream, the server method runs, and its
 * result is written to the result stream. Read errors become UnmarshalException and write errors
 * become MarshalException.
 */
package pelrinia.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

import pelrinia.atlas.AtlasMetadata;
import pelrinia.atlas.AtlasVolume;

public final class PelriniaConnectionImpl_Skel implements Skeleton
{
  /**
   * The array order matches the opnum cases below: 0 is attributes, 1 is subvolume and 2 is
   * listing.
   */
  private static final Operation[] operations = {
    new Operation("pelrinia.atlas.AtlasMetadata getAtlasAttributes(java.lang.String)"),
    new Operation("pelrinia.atlas.AtlasVolume getAtlasSubvolume(java.lang.String, pelrinia.atlas.AtlasMetadata)"),
    new Operation("java.util.Vector getAvailableAtlases()")
  };
  
  private static final long interfaceHash = 6782422775332111920L;
  
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
    throws Exception
  {
    // A negative opnum means the call names its method by hash. Each known hash selects an opnum,
    // and any other hash is rejected before any argument is read.
    if (opnum < 0) {
      if (hash == -3382877336587008728L) {
        opnum = 0;
      } else if (hash == -7947132076027429800L) {
        opnum = 1;
      } else if (hash == -8616410536633200945L) {
        opnum = 2;
      } else {
        throw new UnmarshalException("invalid method hash");
      }
    } else {
      // With a non-negative opnum, the given hash must equal the interface hash; otherwise the
      // skeleton and the caller disagree about the interface.
      if (hash != 6782422775332111920L)
        throw new SkeletonMismatchException("interface hash mismatch");
    }
    PelriniaConnectionImpl server = (PelriniaConnectionImpl) obj;
    switch (opnum) {
    case 0:
      {
        String $param_String_1;
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_1 = (String) in.readObject();
        } catch (java.io.IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          // The release is in finally, so it happens whether or not the arguments were read, and
          // always before the server method runs.
          theCall.releaseInputStream();
        }
        // Exceptions thrown by the server method, such as AtlasNotFoundException, leave dispatch
        // unwrapped.
        AtlasMetadata $result = server.getAtlasAttributes($param_String_1);
        try {
          ObjectOutput out = theCall.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
    case 1:
      {
        String $param_String_1;
        AtlasMetadata $param_AtlasMetadata_2;
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_1 = (String) in.readObject();
          // Arguments are read in the order the caller wrote them: name first, then metadata.
          $param_AtlasMetadata_2 = (AtlasMetadata) in.readObject();
        } catch (java.io.IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          theCall.releaseInputStream();
        }
        AtlasVolume $result = server.getAtlasSubvolume($param_String_1, $param_AtlasMetadata_2);
        try {
          ObjectOutput out = theCall.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
    case 2:
      {
        // There are no arguments to read, but the input stream must still be released before the
        // result is written.
        theCall.releaseInputStream();
        Vector $result = server.getAvailableAtlases();
        try {
          ObjectOutput out = theCall.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
    default:
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    // Returns a copy so callers cannot replace entries in the shared static array.
    return operations.clone();
  }
}
