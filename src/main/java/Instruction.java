/*
 * Shows a scrollable text page read from a type 1 resource and reports which state to go to when
 * it is confirmed or cancelled. The constructor only counts lines. Init then copies every line
 * into one buffer, byteAll for single-byte text or charAll for UTF-16, with '\n' after each line.
 * paint rewinds and re-reads that buffer line by line through readLine or readCharLine on every
 * frame, drawing the lines from iLineCurrent on. setPosition must run before setProp, paint and
 * scrolling because it sets the line height and page size they use, and nothing is drawn or
 * handled until Init has run.
 */
import javax.microedition.lcdui.Graphics;

public final class Instruction {
	public  int		iInstX, iInstY;
    public  int     iInstW, iInstH;
    public  int     iInstProp;
    public  int     iResID;
    
	private FrameWork	frameWork;
    private int     iLineTotal, iLineOnePage;
    private int		iLineCurrent;
    private int     iNextStateYes, iNextStateNo;
    private int     iTextColor, iBackColor;
    private boolean bChinese;
    private int     iCurFontH;
    
    /**
     * Read position in byteAll or charAll, shared by readLine, readCharLine and Reset.
     */
    private int			iCurrentIndex;
	private byte[]		byteAll;
	private char[]		charAll;
	private boolean bInitialized;
	
	public Instruction(FrameWork frameWork, int iResID)
	{
		Resource		instRes;
		
		this.frameWork = frameWork;
		this.iResID = iResID;
        
        instRes = new Resource(iResID, 1);
        
        bChinese = false;
        instRes.Reset();
        // The two bytes are joined high byte first, so a file starting FF FE gives 0xfffe.
        char ch = (char) (((instRes.readByte() & 0xff) << 8)
                | (instRes.readByte() & 0xff));
        
        iLineTotal = 0;
        // a UTF-16 byte order mark means the text is Chinese
        if (ch == 0xfffe) {
            bChinese = true;
            
            char[] chs;
            // i follows the read position: past the byte order mark, then each line and its
            // 4-byte terminator, so a blank line is counted and the end of the text ends the count.
            int i = 2;
            chs = instRes.readCharLine();
            while (i < instRes.getSize()) {
                iLineTotal++;
                // A 3-character line takes 6 bytes plus the terminator, so i moves from 2 to 12.
                i += (chs.length << 1) + 4;
                chs = null;
                if (i >= instRes.getSize()) break;
                chs = instRes.readCharLine();
            }
            chs = null;
        }
        else {
            instRes.Reset();
            // Single-byte text keeps its line count in the first byte, read as a signed byte, so
            // the count ranges over 0..127.
            iLineTotal = instRes.readByte();
        }
        
        iLineCurrent = 0;
        iTextColor = 0x000000;
        iBackColor = 0xffffff;
        bInitialized = false;
        
        instRes.Close();
        instRes = null;
	}
	
	public void Reset()
	{
		iCurrentIndex = 0;
	}
	
	public void Init()
	{
		Resource		instRes;
		byte[]			bytes;
		char[]			chs;
		int				iTotalSize, iCurrentSize;
		
        instRes = new Resource(iResID, 1);
		
        instRes.Reset();
        iTotalSize = instRes.getSize();
        
        // Skips the header: the two-byte mark for UTF-16 text, or four bytes, starting with the
        // count byte, for single-byte text.
        if (bChinese) instRes.readBytes(2);
        else instRes.readBytes(4);
		
		// The buffer gets one slot per resource byte plus one; each line is stored as its
		// characters followed by '\n'.
		if (!bChinese) byteAll = new byte[iTotalSize + 1];
        else charAll = new char[iTotalSize + 1];
		
		int i;
		iCurrentSize = 0;
        for (int j = 0; j < iLineTotal; j++) {
            bytes = null;
            chs = null;
            // readLine stops at a 0x0d byte and readCharLine at a 0x0d 0x00 pair, so each line
            // arrives without its terminator.
            if (!bChinese) bytes = instRes.readLine();
            else chs = instRes.readCharLine();
            
            if (!bChinese) {
                for (i = 0; i < bytes.length; i++)
                    byteAll[i + iCurrentSize] = bytes[i];
                byteAll[iCurrentSize + bytes.length] = '\n';
                iCurrentSize += bytes.length + 1;
            }
            else {
            	for (i = 0; i < chs.length; i++)
                    charAll[i + iCurrentSize] = chs[i];
                charAll[iCurrentSize + chs.length] = '\n';
                iCurrentSize += chs.length + 1;
            }
        }
        
        instRes.Close();
        instRes = null;
        
		Reset();
        bInitialized = true;
	}
	
	public void Close()
	{
		byteAll = null;
		charAll = null;
	}
    
    public int getTotalLine() {
        return iLineTotal;
    }
    
    public boolean getBChinese() {
        return bChinese;
    }
    
    public void setPosition(int x, int y, int width, int height) {
		iInstX = x;
        iInstY = y;
        iInstW = width;
        iInstH = height;
        
        // Two pixels are added to the font height as line spacing; a 14-pixel font in a 100-pixel
        // box gives 16-pixel lines and 100 / 16 = 6 lines per page.
        iCurFontH = FrameWork.currentFont.getHeight() + 2;
        iLineOnePage = iInstH / iCurFontH;
    }
    
    public void setProp(int prop) {
    	iInstProp = prop;
        // Flag 8 gives up one line of the page; this reuses iCurFontH, so setPosition must come
        // first.
        if ((iInstProp & 8) == 8)
            iLineOnePage = iInstH / iCurFontH - 1;
    }
    
    public void setNextState(int next1, int next2) {
		iNextStateYes = next1;
		iNextStateNo = next2;
	}
    
    public int getNextStateYes() {
    	return iNextStateYes;
    }
    
    public int getNextStateNo() {
    	return iNextStateNo;
    }
    
    public void setTextColor(int textColor) {
    	iTextColor = textColor;
    }
    
    public void setBackColor(int backColor) {
    	iBackColor = backColor;
    }

	public int Running()
	{
        // Returns -1, the same value as when no key acts, until Init has run.
        if (!bInitialized) return -1;
        
		// Held keys 2 and 8 scroll one line per call; single presses of them are handled in
		// keyPressed.
		switch (FrameWork.iKeyRepeated)
		{
			case 2:
				ScrollUp();
				break;
			case 8:
				ScrollDown();
				break;
			default:
				break;
		}
		switch (FrameWork.iKeyPressed)
		{
			case 1:
			case 10:
				// The press is cleared before returning so the same key is not acted on again on
				// the next call.
				FrameWork.iKeyPressed = 0;
                return iNextStateYes;
			case 3:
                FrameWork.iKeyPressed = 0;
				return iNextStateNo;
		}
		return -1;
	}
	
	public void paint(Graphics g)
    {
		int				xPosition;
		byte[]			bytes;
		char[]			chs;
		
        if (!bInitialized) return;
        
        g.setClip(iInstX, iInstY, iInstW, iInstH);
        // A background colour of -1 leaves the box unfilled.
        if (iBackColor != -1) {
			g.setColor(iBackColor);
			g.fillRect(iInstX, iInstY, iInstW, iInstH);
		}
        
		// Every frame re-reads all lines from the buffer start, including those not drawn, since
		// the read position must pass them to reach the visible ones.
		Reset();
		for (int i = 0; i < iLineTotal; i++)
		{
			bytes = null;
			chs = null;
			if (!bChinese) bytes = readLine();
			else chs = readCharLine();
			
			String str = "";
			if (!bChinese) str = new String(bytes);
            else str = new String(chs);
			
			xPosition = iInstX;
			// Flag 16 centres each line across the full screen width rather than the box; both
			// branches compute the same position.
			if ((iInstProp & 16) == 16) {
				if (!bChinese) xPosition = (FrameWork.iWidth - FrameWork.currentFont.stringWidth(str)) >> 1;
                else xPosition = (FrameWork.iWidth - FrameWork.currentFont.stringWidth(str)) >> 1;
			}
			
			g.setColor(iTextColor);
			g.setFont(FrameWork.currentFont);
			
            // Draws lines iLineCurrent through iLineCurrent + iLineOnePage, one more than a page;
            // the clip set above cuts off whatever falls below the box.
            if (i >= iLineCurrent)
                if (i <= iLineCurrent + iLineOnePage)
                    g.drawString(str, xPosition, iInstY + 2 + (i-iLineCurrent)*iCurFontH, Graphics.LEFT | Graphics.TOP);
		}
        // Flag 4 draws a one-pixel border in the text colour.
        if ((iInstProp & 4) == 4) {
			g.setColor(iTextColor);
			g.drawRect(iInstX, iInstY, iInstW - 1, iInstH - 1);
		}
        g.setClip(0, 0, FrameWork.iWidth, FrameWork.iHeight);
        // The scrollbar appears only when the text is longer than a page; the thumb starts at the
        // fraction of the box that iLineCurrent is of the total and is a page's share of it tall.
        // A 100-pixel box with 20 lines, 5 per page and iLineCurrent 10 puts the thumb at iInstY +
        // 50, 99 * 5 / 20 = 24 pixels tall.
        if (iLineOnePage < iLineTotal) {
            g.setColor(iTextColor);
            g.drawRect(iInstX + iInstW - 5, iInstY, 4, iInstH - 1);
            g.fillRect(iInstX + iInstW - 4,
                       iInstY + iInstH*iLineCurrent/iLineTotal,
                       3,
                       (iInstH-1)*iLineOnePage/iLineTotal);
        }
	}
    
    public void keyPressed() {
        if (!bInitialized) return;
        
		switch (FrameWork.iKeyPressed)
		{
			case 2:
				ScrollUp();
				break;
			case 8:
				ScrollDown();
				break;
			default:
				break;
		}
	}
    
	public void keyReleased() {}
    
	public void ScrollUp()
	{
        if (iLineCurrent > 0)
            iLineCurrent--;
	}
	public void ScrollDown()
	{
        // Stops once the last page is in view: with 20 lines and 6 per page, iLineCurrent goes no
        // higher than 14.
        if (iLineCurrent + iLineOnePage < iLineTotal)
            iLineCurrent++;
	}
    
	public byte[] readLine()
	{
		int		iSize = 0;
		int     i;
        
        // Scans from the read position to the next '\n' or the buffer end, copies that span, then
        // moves past the separator.
        for (i = iCurrentIndex; i < byteAll.length; i++) {
            if (byteAll[i] == '\n') break;
            iSize++;
        }
        byte[] bytes = new byte[iSize];
		for (i = 0; i < iSize; i++)
			bytes[i] = byteAll[iCurrentIndex + i];
		iCurrentIndex += iSize + 1;
		return bytes;
	}
    
	public char[] readCharLine()
	{
		int		iSize = 0;
		int		i;
        
        for (i = iCurrentIndex; i < charAll.length; i++) {
            if (charAll[i] == '\n') break;
            iSize++;
        }
        char[] chs = new char[iSize];
		for (i = 0; i < iSize; i++)
            chs[i] = charAll[iCurrentIndex + i];
		iCurrentIndex += iSize + 1;
		return chs;
	}

}
