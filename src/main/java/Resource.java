/*
 * Finds one packed resource, loads it into memory and reads it as bytes, 16-bit numbers, images or
 * text lines. InitDataInfo must run first: it reads the whole index file /Res.ifo into DataInfo,
 * and a constructor called before it finds nothing. The constructor walks the six-byte index
 * entries until one matches the requested type and id, adding up the sizes of earlier entries in
 * the same pak to get the entry's start, then reads dataSize bytes from /Res<pak>.pak. The read
 * methods share the cursor index, which Reset rewinds and each read advances past what it
 * returned.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Resource
{
	int	       dataSize;
	
	private int					index;
    public static int			iIfoSize;
	public static byte[]		DataInfo;
	byte[]				data;
	public Resource() {}
	public static void InitDataInfo()
	{
        InputStream is = (new Resource()).getClass().getResourceAsStream("/Res.ifo");
        int iRet;
        
        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(1024);
            byte[] bytess = new byte[128];
            
            while ((iRet = is.read(bytess)) != -1) bytesOut.write(bytess, 0, iRet);
            bytesOut.close();
            is.close();
            DataInfo = bytesOut.toByteArray();
            iIfoSize = DataInfo.length;
            bytesOut = null;
            bytess = null;
            System.gc();
        } catch (IOException e) {}
	}
	public Resource(int id, int type)
	{
		int idx = -1;
        int offset = 0, curOffset = 0;
		int iPak, iInPak;
        int prePak;
		
        curOffset = 0;
        iPak = 0;
		if (iIfoSize > 0)
		{
            prePak = 0;
			// each entry: offset, pak, type, id, size (little-endian 16 bit)
			for (int i = 0; i < iIfoSize / 6; i++)
			{
				offset  = ((DataInfo[i*6+0])&0xff);
				iPak    = ((DataInfo[i*6+1])&0xff);
                iInPak  = ((DataInfo[i*6+2])&0xff);
                idx     = ((DataInfo[i*6+3])&0xff);
				
				int iNCmpLng = ((DataInfo[i*6+4])&0xff) + (((DataInfo[i*6+5])&0xff)<<8);
                
                // Offsets restart at zero whenever the pak number changes, so entries of one pak
                // must be listed together.
                if (prePak != iPak) {
                    prePak = iPak;
                    curOffset = 0;
                }
                
                if (iInPak == type && idx == id) {
					dataSize = iNCmpLng;
					
					break;
				}
                
				// Each entry is followed by one separator byte, so with sizes 100 and 50 in one
				// pak the third entry starts at 100 + 1 + 50 + 1 = 152.
				curOffset += iNCmpLng;
                curOffset ++;
			}
            
            // With no matching entry dataSize stays 0 and no bytes are read below.
            if (dataSize > 0) {
                data = new byte[dataSize];
            }
		}
        try {
            String s = "/Res" + iPak + ".pak";
			InputStream is = getClass().getResourceAsStream(s);
            
			// skip may stop short of the count, so it runs until the entry's offset is reached or
			// the stream ends.
			long left = curOffset, skipped;
			while (left > 0 && (skipped = is.skip(left)) > 0) left -= skipped;
			for (int i = 0; i < dataSize; i++)
				data[i] = (byte) is.read();
			is.close();
			System.gc();
		}
		catch (IOException e) {}
		index = 0;
	}
	
	public void Close()
	{
		index = 0;
		data = null;
		dataSize = 0;
	}
	
	public void Reset()
	{
		index = 0;
	}
    
	public Image getImage()
	{
		return Image.createImage(data, 0, dataSize);
	}
    
	public int getSize()
	{
		return dataSize;
	}
    
	public int readInt()
	{
		// Two bytes, high byte first, as an unsigned value from 0 to 65535.
		int i = ((data[index] & 0xff) << 8) + (data[index + 1] & 0xff);
		index += 2;
		return i;
	}
	public byte readByte()
	{
		byte b = data[index];
		index += 1;
		return b;
	}
    public int readUnsignedByte()
	{
		int i = data[index] & 0xff;
		index += 1;
		return i;
	}
	public byte[] readBytes(int len)
	{
		byte[] bytes = new byte[len];
		int iStart = index;
		for (int i = iStart; i < iStart + len; i++)
			bytes[i - iStart] = data[i];
		index += len;
		return bytes;
	}
	public byte[] readLine()
	{
		int length = 0;
		for (int i = index; i < dataSize; i++)
		{
			// readLine ends a line at 0x0d and steps over that one byte; readMenuLine steps over
			// two bytes and readCharLine over four.
			if (data[i] == 0x0d) break;
			length++;
		}
		byte[] str = new byte[length];
		for (int i = 0; i < length; i++) {
			str[i] = data[index + i];
		}
		index += length + 1; //out-of-bounds maybe
		return str;
	}
    
	public byte[] readMenuLine()
	{
		int length = 0;
		for (int i = index; i < dataSize; i++)
		{
			if (data[i] == 0x0d) break;
			length++;
		}
		byte[] str = new byte[length];
		for (int i = 0; i < length; i++) {
			str[i] = data[index + i];
		}
		index += length + 2; //out-of-bounds maybe
		return str;
	}
    
	public char[] readCharLine()
	{
		int length = 0;
		for (int i = index; i < dataSize; i++)
		{
			if (data[i] == 0x0d && data[i+1] == 0x00) break;
			length++;
		}
        // length counts bytes, so the line holds half as many characters, two bytes each.
        char[] str = new char[length >> 1];
		for (int i = 0; i < (length >> 1) << 1; i+=2) {
			// UTF-16LE: low byte first
			str[i >> 1] = (char) ((data[index + i] & 0xff)
                                  | ((data[index + i + 1] & 0xff) << 8));
		}
		index += length + 4; //out-of-bounds maybe
		return str;
	}
}
