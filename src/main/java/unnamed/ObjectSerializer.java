/*
 * Reads and writes a tagged binary format in which each value begins with a one-byte type tag.
 * readValue recurses for the container tags: vectors, tables and arrays of int arrays. For tag 4
 * it asks the concrete subclass's createElement for an object, then lets that object's own filter
 * read its fields from the same stream. write produces only a subset of the tags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ObjectSerializer{

  // the leading byte tags the type of the value that follows
  public static java.lang.Object readValue(ByteArrayInputStream stream,ObjectSerializer factory)throws java.io.IOException{
    // The DataInputStream wraps the shared stream without buffering, so nested calls and
    // Util reads stay in step with it.
    DataInputStream data=new DataInputStream(stream);
    // An unknown tag leaves this placeholder Object as the result, and nothing further is read.
    java.lang.Object value=new java.lang.Object();
    switch(data.readByte()){
    
      case 0:
        value=new Integer(data.readInt());
        break;
      case 1:
        value=data.readUTF();
        break;
      case 2:
        int vectorSize=data.readInt();
        Vector vector=new Vector(vectorSize);
        for(int i=0;i<vectorSize;i++)
          vector.addElement(readValue(stream,factory));
        value=vector;
        break;
      case 3:
        int tableSize=data.readInt();
        Hashtable table=new Hashtable(tableSize);
        for(int i=0;i<tableSize;i++)
          table.put(readValue(stream,factory),readValue(stream,factory));
        value=table;
        break;
      case 4:
        // Element record: type, one ignored int, then a 2-byte id for the listed types (1004 has
        // a second 2-byte value), then the element's own filter reads the rest.
        int elementType=data.readInt();
        data.readInt();
        boolean hasId=false;
        // Types 1000 to 1005 and 1013 to 1017 carry an id: e.g. 1004 reads both an id and an extra
        // value, while 1006 calls createElement(1006, -1, -1).
        if((elementType>=1000&&elementType<=1005)||elementType==1013||elementType==1014||elementType==1015||elementType==1017||elementType==1016)
          hasId=true;
        if(hasId==true){
          int id=Util.readUnsigned(stream,2);
          int extraParam=-1;
          if(elementType==1004){
            extraParam=Util.readUnsigned(stream,2);
          }
          value=factory.createElement(elementType,id,extraParam);
        }
        else{
          value=factory.createElement(elementType,-1,-1);
        }
        ((StreamFilter) value).filter(stream);
        break;
      case 5:
        int byteCount=data.readInt();
        value=new byte[byteCount];
        data.read((byte[])  value);
        break;
      case 6:
        value=new Long(data.readLong());
        break;
      case 7:
        value=new Boolean(data.readBoolean());
        break;
      case 8:
        int intCount=data.readInt();
        value=new int[intCount];
        for(int i=0;i<intCount;i++)
          ((int[])  value)[i]=data.readInt();
        break;
      case 9:
        int rowCount=data.readInt();
        value=new int[rowCount][];
        for(int i=0;i<rowCount;i++)
          ((int[][])  value)[i]=(int[]) readValue(stream,factory);
        break;
      case 10:
        int boolCount=data.readInt();
        value=new boolean[boolCount];
        for(int i=0;i<boolCount;i++)
          ((boolean[])  value)[i]=data.readBoolean();
        break;
    }
    return  value;
  }

  // writes value with the tag readValue reads: 0 Integer, 7 Boolean, 8 int[], 10 boolean[]
  public static void write(java.lang.Object value,java.io.OutputStream stream)throws java.io.IOException{
    // A new DataOutputStream wraps the caller's stream on each call; a value of any other type
    // writes nothing, and only the flush reaches the stream.
    java.io.DataOutputStream data=new java.io.DataOutputStream(stream);
    if(value instanceof Integer){
      data.writeByte(0);
      data.writeInt(((Integer) value).intValue());
    }else if(value instanceof Boolean){
      data.writeByte(7);
      data.writeBoolean(((Boolean) value).booleanValue());
    }else if(value instanceof int[]){
      data.writeByte(8);
      data.writeInt(((int[]) value).length);
      for(int i=0;i<((int[]) value).length;i++)
        data.writeInt(((int[]) value)[i]);
    }else if(value instanceof boolean[]){
      data.writeByte(10);
      data.writeInt(((boolean[]) value).length);
      for(int i=0;i<((boolean[]) value).length;i++)
        data.writeBoolean(((boolean[]) value)[i]);
    }
    data.flush();
  }

  /**
   * Receives -1 for id and extra when the type has none; readValue calls the returned object's
   * filter right after, to read the element's own fields.
   */
  public abstract StreamFilter createElement(int type,int id,int extra);
}
