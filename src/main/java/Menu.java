/*
 * Loads a menu tree from two resources and shows one item of the current level at a time, moving
 * between items, submenus and parents by key. The constructor reads the item count, a flag sum per
 * item, an action code per item and two links per item from resource iResID, then the item texts
 * from resource iResID + 1. Flags are 2 for a level's first item, 0x10 for its last, 4 for a
 * disabled item and 8 for an item that returns an action. Items of one level must be contiguous,
 * since navigation walks back to a first flag and forward to a last flag, and makeMenuInOneLevel
 * stores that range for the wrap-around in ScrollUp and ScrollDown. Init must run before
 * scrolling, as it supplies the height used for iScrollStep.
 */
import javax.microedition.lcdui.Graphics;

public final class Menu {
	String[]	strMenuItems;
	int[]		iMenuStates;
	int[]		iMenuActions;
	int[]		iMenuLinks;
	int[]		iMenuInOneLevel;
	
	private FrameWork	frameWork;
	public int          iNumberOfMenuItemsThisLevel;
    public int			iCurrentMenuItem = 0;
    
    public int          iNumberDisplayOfMenuItems;
    public int			iScrollStep;
    public boolean      bScrollingUp;
    public boolean      bScrollingDown;
    
    private int     iCurFontH;
	
	public Menu(FrameWork frameWork, int iResID)
	{
		Resource res;
		byte[]	bytes;
		int		iMenuItems;
		int     iStart;
		String	str;
		
		this.frameWork = frameWork;
        iScrollStep = 0;
        iNumberDisplayOfMenuItems = 3;
		
		res = new Resource(iResID, 0);
		bytes = res.readMenuLine();
		str = new String(bytes);
		// Every line of this resource must be a decimal integer, otherwise parseInt throws
		// NumberFormatException.
		iMenuItems = Integer.parseInt(str);
		
		strMenuItems = new String[iMenuItems];
		iMenuStates = new int[iMenuItems];
		iMenuActions = new int[iMenuItems];
		// Two links per item: at 2*i the submenu and at 2*i+1 the parent, each stored one higher
		// than its item index so that 0 means none.
		iMenuLinks = new int[iMenuItems << 1];
		
		for (int i = 0; i < iMenuItems; i++)
			iMenuStates[i] = 0;
		
		// each state line is a sum of flags separated by '+'
		int iStateFlag = 0;
		iStart = 0;
		for (int i = 0; i < iMenuItems; i++)
		{
			bytes = res.readMenuLine();
			iStart = 0;
			iStateFlag = 0;
			// Each number before a '+' is added when the '+' is reached and the one after the last
			// '+' below, so "2+8" gives 10, a first item that returns an action.
			for (int k = 0; k < bytes.length; k++)
			{
				if (bytes[k] == '+')
				{
					str = new String(bytes, iStart, k - iStart);
					iStateFlag = Integer.parseInt(str);
					iStart = k+1;
					iMenuStates[i] += iStateFlag;
				}
			}
			str = new String(bytes, iStart, bytes.length - iStart);
			iStateFlag = Integer.parseInt(str);
			iMenuStates[i] += iStateFlag;
		}
		for (int i = 0; i < iMenuItems; i++)
		{
			bytes = res.readMenuLine();
			str = new String(bytes);
			iMenuActions[i] = Integer.valueOf(str).intValue();
		}
		for (int i = 0; i < (iMenuItems << 1); i++)
		{
			bytes = res.readMenuLine();
			str = new String(bytes);
			iMenuLinks[i] = Integer.valueOf(str).intValue();
		}
        
        // Holds ten items, so no level may have more than ten.
        iMenuInOneLevel = new int[10];
		makeMenuInOneLevel();
		
		res.Close();
		res = null;
		bytes = null;
		
		// menu text is either single-byte (English) or UTF-16 (Chinese)
		
		Resource resMenu;
        char[]  chars;
        resMenu = new Resource(iResID + 1, 0);
		
        char ch;
        ch = (char) (((resMenu.readByte() & 0xff) << 8)
                     | (resMenu.readByte() & 0xff));
        
        // UTF-16 text starts with the FF FE mark and its lines end in a 0x0d 0x00 pair; otherwise
        // the text is read again from its first byte with lines ending in two bytes.
        if (ch == 0xfffe) {
            for (int i = 0; i < iMenuItems; i++)
            {
                chars = resMenu.readCharLine();
                str = new String(chars);
                strMenuItems[i] = str;
                str = null;
            }
        }
        else {
            resMenu.Reset();
            for (int i = 0; i < iMenuItems; i++)
            {
                bytes = resMenu.readMenuLine();
                str = new String(bytes);
                strMenuItems[i] = str;
                str = null;
            }
        }
        
        chars = null;
        resMenu.Close();
        resMenu = null;
	}
    
    public void Init()
    {
		iCurFontH = FrameWork.currentFont.getHeight();
    }
	
    public void Close()
    {
    }
    
	public void Reset()
	{
		iCurrentMenuItem = 0;
	}

	public int Running()
	{
		// Held keys 4 and 6 move within the level; single presses go through keyPressed.
		switch (FrameWork.iKeyRepeated)
		{
			case 4:
				ScrollUp();
				break;
			case 6:
				ScrollDown();
				break;
			default:
				break;
		}
		switch (FrameWork.iKeyPressed)
		{
			case 1:
			case 10:
				// An action item returns its code and leaves iKeyPressed set; any other item opens
				// its submenu, if it has one, then moves forward past disabled items, stopping at
				// the level's last item.
				if (isAction(iCurrentMenuItem))
					return iMenuActions[iCurrentMenuItem];
                if (getSubMenu(iCurrentMenuItem) >= 0) {
					iCurrentMenuItem = getSubMenu(iCurrentMenuItem);
					
					makeMenuInOneLevel();
					
					while (isUnable(iCurrentMenuItem)) {
						if (!isLast(iCurrentMenuItem))
							iCurrentMenuItem++;
						else break;
					}
				}
                FrameWork.iKeyPressed = 0;
				break;
			case 3:
				// After moving to the parent the case falls into default and returns -1; at the
				// top level 99 is returned and iKeyPressed stays set.
				if (getParent(iCurrentMenuItem) >= 0) {
					iCurrentMenuItem = getParent(iCurrentMenuItem);
					
					makeMenuInOneLevel();
					
					while (isUnable(iCurrentMenuItem)) {
						if (!isLast(iCurrentMenuItem))
							iCurrentMenuItem++;
						else break;
					}
                    FrameWork.iKeyPressed = 0;
				}
				else
					return 99;
			default:
				break;
		}
		return -1;
	}
    
	public void paint(Graphics g)
    {
        int     i, x, y;
		
		// i becomes the first item of the current level
		for (i = iCurrentMenuItem; !isFirst(i); i--);
		// The bar image imgAll[1] is centred across the screen at three quarters of its height.
		x = (FrameWork.iWidth - FrameWork.imgAll[1].getWidth()) >> 1;
		y = FrameWork.iHeight * 3 / 4;
		// A disabled current item gives way to the nearest enabled one before it, wrapping from
		// the level's first item to its end by adding the level's size.
		while (isUnable(iCurrentMenuItem)) {
			iCurrentMenuItem--;
			if (iCurrentMenuItem < i)
				iCurrentMenuItem += iNumberOfMenuItemsThisLevel;
		}
        
		g.drawImage(FrameWork.imgAll[1], x, y, Graphics.TOP | Graphics.LEFT);
		
		// This clip keeps only the left half of imgAll[2], drawn just left of the bar; the second
		// clip keeps only its right half, drawn just right of it.
		g.setClip(x - 1 - (FrameWork.imgAll[2].getWidth() >> 1),
				  y,
				  FrameWork.imgAll[2].getWidth() >> 1,
				  FrameWork.imgAll[2].getHeight());
		g.drawImage(FrameWork.imgAll[2],
                    x - 1 - (FrameWork.imgAll[2].getWidth() >> 1),
                    y,
                    Graphics.TOP | Graphics.LEFT);
		
		g.setClip(x + FrameWork.imgAll[1].getWidth() + 1,
				  y,
				  FrameWork.imgAll[2].getWidth() >> 1,
				  FrameWork.imgAll[2].getHeight());
		g.drawImage(FrameWork.imgAll[2],
                    x + FrameWork.imgAll[1].getWidth() + 1
                      - (FrameWork.imgAll[2].getWidth() >> 1),
                    y,
                    Graphics.TOP | Graphics.LEFT);
		
        g.setClip(0, 0, FrameWork.iWidth, FrameWork.iHeight);
		g.setColor(0, 0, 0);
        // The item text is centred within the bar's width.
        int xPosition = (FrameWork.imgAll[1].getWidth()
                         - FrameWork.currentFont.stringWidth(strMenuItems[iCurrentMenuItem])) >> 1;
        g.setFont(FrameWork.currentFont);
        g.drawString(strMenuItems[iCurrentMenuItem], x + xPosition, y + 1, Graphics.TOP | Graphics.LEFT);
	}
	
    public void keyPressed() {
		switch (FrameWork.iKeyPressed)
		{
			case 4:
				ScrollUp();
				break;
			case 6:
				ScrollDown();
				break;
			default:
				break;
		}
	}
    
	public void keyReleased() {}
    
	public void ScrollUp()
	{
		// i keeps the starting item so it can be restored when every other item in the level is
		// disabled.
		int i = iCurrentMenuItem;
        
        iScrollStep = -iCurFontH;
        bScrollingUp = true;
        
		// Moves to the nearest enabled item above; past the first item it wraps to the level's
		// last item, taken from iMenuInOneLevel, and searches upward from there.
		if (!isFirst(iCurrentMenuItem))
		{
			iCurrentMenuItem--;
			while (isUnable(iCurrentMenuItem))
			{
                if (!isFirst(iCurrentMenuItem))
					iCurrentMenuItem--;
                else {
					iCurrentMenuItem = i;
					iCurrentMenuItem = iMenuInOneLevel[iNumberOfMenuItemsThisLevel-1];
					while (isUnable(iCurrentMenuItem)) {
						if (!isFirst(iCurrentMenuItem))
							iCurrentMenuItem--;
						else {
							iCurrentMenuItem = i;
							break;
						}
					}
					break;
				}
			}
		}
		else
		{
			iCurrentMenuItem = iMenuInOneLevel[iNumberOfMenuItemsThisLevel-1];
			while (isUnable(iCurrentMenuItem)) {
				if (!isFirst(iCurrentMenuItem))
					iCurrentMenuItem--;
				else {
					iCurrentMenuItem = i;
					break;
				}
			}
		}
	}
	public void ScrollDown()
	{
		int i = iCurrentMenuItem;
        
        iScrollStep = iCurFontH;
        bScrollingDown = true;
        
        // Mirrors ScrollUp: past the last item it wraps to the level's first item and searches
        // downward.
        if (!isLast(iCurrentMenuItem))
		{
			iCurrentMenuItem++;
			while (isUnable(iCurrentMenuItem))
			{
                if (!isLast(iCurrentMenuItem))
					iCurrentMenuItem++;
                else {
					iCurrentMenuItem = iMenuInOneLevel[0];
					while (isUnable(iCurrentMenuItem))
					{
						if (!isLast(iCurrentMenuItem))
							iCurrentMenuItem++;
						else {
							iCurrentMenuItem = i;
							break;
						}
					}
					break;
				}
			}
		}
		else {
			iCurrentMenuItem = iMenuInOneLevel[0];
			while (isUnable(iCurrentMenuItem))
			{
				if (!isLast(iCurrentMenuItem)) iCurrentMenuItem++;
				else {
					iCurrentMenuItem = i;
					break;
				}
			}
		}
	}
	
	public int getSubMenu(int idx)
	{
		// A stored 5 gives item 4, and a stored 0 gives -1, which Running treats as no submenu.
		return iMenuLinks[idx << 1] - 1;
	}
	public int getParent(int idx)
	{
		return iMenuLinks[(idx << 1) + 1] - 1;
	}
	/**
	 * Lists the indices of iCurrentMenuItem's level, from its item flagged first (2) up to its item
	 * flagged last (0x10). The count starts at 1 to include that last item. For example, items
	 * 3,4,5 with 3 first and 5 last give {3,4,5} and a count of 3.
	 */
	public void makeMenuInOneLevel()
	{
		iNumberOfMenuItemsThisLevel = 1;
		int i = 0;
		int j;
		for (j = iCurrentMenuItem; !isFirst(j); j--);
		for (; !isLast(j); j++, i++)
		{
			iMenuInOneLevel[i] = j;
			iNumberOfMenuItemsThisLevel++;
		}
		iMenuInOneLevel[i++] = j;
	}
	public boolean isAction(int idx)
	{
		return (iMenuStates[idx] & 8) != 0;
	}
	public boolean isUnable(int idx)
	{
		return (iMenuStates[idx] & 4) != 0;
	}
	public void setUnable(int idx)
	{
		if (!isUnable(idx))
			iMenuStates[idx] |= 4;
	}
	public void setEnable(int idx)
	{
		// XOR runs only when bit 4 is set, so it always clears that bit and never sets it.
		if (isUnable(idx))
			iMenuStates[idx] ^= 4;
	}
	public boolean isFirst(int idx)
	{
		return (iMenuStates[idx] & 2) != 0;
	}
	public boolean isLast(int idx)
	{
		return (iMenuStates[idx] & 0x10) != 0;
	}
}
