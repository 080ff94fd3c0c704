/*
 * Runs a phone game's screens as a state machine on a full-screen canvas. Each pass of run calls
 * Init, sleeps 100 ms, then calls Running and Close. When Running returns a new state, Close tears
 * down the old screen in that same pass, and the next pass's Init sets up the new one. The states
 * are 0 splash, 1 loading, 2 introduction, 3 menu, 4 scores, 5 game, 6 instructions, 8 credits and
 * 9 quit, and paint and the key handlers dispatch on the same numbers. Resources are loaded one
 * per pass from the scene tables, and the scores and the reached level are kept in a record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class FrameWork
extends FullCanvas
implements Runnable
{
	/**
	 * Used when quitting to call destroyApp, and by the score form's listener to put
	 * main.frameWork back on the display.
	 */
	private Main main;

	Display display;

	/**
	 * Highest level the player may pick, read from record 2 in LoadGame; the level selector keeps
	 * iSelectLevel within 1..iExistLevel.
	 */
	public byte iExistLevel = 1;
	public byte iSelectLevel = 1;
	/**
	 * InitMenu resets this to true; the level selector clears it when a level above 1 is picked.
	 */
	public boolean bFirstLevel = true;

	/**
	 * While true, the menu screen shows the level selector instead of menu 0, and keys go to the
	 * selector logic in RunningMenu.
	 */
	public boolean bChildMenu = false;

	public static Random rnd;
	public boolean bRunning;

	/**
	 * Counts Running passes, from 0 up to 256 and then back to 0, and is reset on every state
	 * change; screens use it as a timer.
	 */
	public static int iTick;
	
	public static int iWidth;
	public static int iHeight;

	/**
	 * frameState starts at -1, so it differs from frameStateNew (0) and the first Init runs
	 * InitLegal.
	 */
	public int frameStateNew;
	public int frameState;

	public static int iLevel=1;
	public static int iScore;

	/**
	 * While a key is held, iKeyTick counts passes and iKeyRepeated copies iKeyPressed every sixth
	 * pass, for one pass only.
	 */
	public boolean bKeyPress;
	public int iKeyTick;

	public static int iKeyPressed;
	public static int iKeyRepeated;

	/**
	 * Holds 19 images; index 0 is the logo, which ReleaseGame keeps so the splash and loading
	 * screens can still draw it.
	 */
	public static Image[] imgAll;
	public static String[] str2Draw;

	public static Menu[] menuAll;
	public static Instruction[] instAll;
	
	/**
	 * Holds 12 binary resources in pairs per level: 2*(level-1) is the map and 2*(level-1)+1 the
	 * object list, as read by loadMap.
	 */
	public static Resource[] binAll;

	public Game game;

	/**
	 * Record 1 holds the score table and record 2 holds the reached level.
	 */
	public static Record gameRecord;

	/**
	 * Paging state for the score table: the current page, the page count and the number of rows
	 * per page, set in InitScore.
	 */
	public int iScoreDiplayCurPage, iScoreDiplayPage, iScoreListOnOnePage;
	public long iPlayerScores[];
	public String strPlayerNames[];
	public boolean bScoreInput;
	public int iScoreCurPos;
	public int iScoreNameLength;
	public int iScoreTitleHeight;
	/**
	 * The name-entry form shown when a new score ranks, with its text field and save command.
	 */
	public Form fScoreInput;public TextField ScoreNameEntry;public Command cmdScoreSave;

	/**
	 * Each scene table is a list of (type, index) pairs checked by bInLoadScene: type 0 is a menu,
	 * 1 an instruction text, 3 a binary resource and 4 an image.
	 */
	public int iLoadScene01[]=
	{
		0,0,
		1,1,
		1,2,

		2,0,

		4,1,
		4,2,
		4,10,
		4,13,
		4,14,
		4,15,
		4,9,
		4,12,
		4,11,
		4,18,
	};
	public int iLoadScene02[]=
	{
		4,5,
		3,0,
		3,1,

		4,3,
		4,4,
		4,6,
		4,7,
		4,8,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene03[]=
	{
		4,5,
		3,2,
		3,3,

		4,3,
		4,4,
		4,6,
		4,7,
		4,8,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene04[]=
	{
		4,5,
		3,4,
		3,5,

		4,3,
		4,4,
		4,6,
		4,7,
		4,8,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene05[]=
	{
		4,5,
		3,6,
		3,7,

		4,3,
		4,4,
		4,6,
		4,7,
		4,8,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene06[]=
	{
		4,5,
		3,8,
		3,9,

		4,3,
		4,4,
		4,6,
		4,7,
		4,8,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene07[]=
	{
		4,5,
		3,10,
		3,11,

		4,3,
		4,4,
		4,7,
		4,8,
		4,16,
		4,17,

		0,0,
		1,1,
		1,2,

		4,1,
		4,2,
	};
	public int iLoadScene08[]=
	{
		4,14,
		4,15,
		4,9,
		4,12,
		4,11,
	};

	/**
	 * Indexed by iLoadScene; RunningLegal picks scene 0, whose end of loading leads to the score
	 * table and introduction, while any other scene leads to the game.
	 */
	public int [][]iLoadScenes={
		iLoadScene01,
		iLoadScene02,
		iLoadScene03,
		iLoadScene04,
		iLoadScene05,
		iLoadScene06,
		iLoadScene07,
		iLoadScene08
	};

	/**
	 * The 35 loading steps cover 1 menu, 3 instruction texts, 12 binary resources and 19 images;
	 * iLoading is the progress bar width in pixels.
	 */
	public int iLoadScene, iLoadingSteps, iLoadingStep, iLoading;

	/**
	 * bGameRunning marks a game kept alive behind the menu, so InitGame resumes it and CloseGame
	 * and Release keep it; bNewLevel asks InitGame to restart the level of that game.
	 */
	public static boolean bGameRunning, bNewLevel;

	public static Font
	FontLargeBold = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE),
	boldTextFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
	bigTextFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
	smallTextFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
	smallBoldFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
	tinyTextFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static Font currentFont;

	/**
	 * Reads the screen size, sets up the arrays and record store, and reads the whole string table
	 * from instruction text 0 into str2Draw. It then sets bRunning, so run loops once it is
	 * executed.
	 */
	public FrameWork( Main m, Display display)
	{
		this.display = display;
		this.main = m;
		iWidth = this.getWidth();
		iHeight = this.getHeight();

		frameState = -1;
		frameStateNew = 0;

		bKeyPress = false;
		iKeyTick = 0;
		iKeyPressed = 0;
		iKeyRepeated = 0;
		Resource.InitDataInfo();
		imgAll = new Image[19];
		menuAll = new Menu[2];
		instAll = new Instruction[3];
		binAll = new Resource[12];
		iScoreDiplayCurPage = 0;
		iScoreDiplayPage = 0;
		iScoreListOnOnePage = 0;
		iPlayerScores = new long[10];
		strPlayerNames = new String[10];
		bScoreInput = false;
		iScoreCurPos = 0;

		gameRecord = new Record( "TemplateRMS");

		//读取字符串资源
		instAll[0] = new Instruction(this, 0);
		instAll[0].Init();
		instAll[0].Reset();
		int iLineTotal = instAll[0].getTotalLine();
		str2Draw = new String[iLineTotal];
		// Text that is not Chinese is read line by line as bytes and allows 8-character names;
		// Chinese text is read as char lines and allows 4-character names.
		if ( !instAll[0].getBChinese() )
		{
			iScoreNameLength = 8;
			for ( int i = 0; i < iLineTotal; i++)
			{
				str2Draw[i] = new String ( instAll[0].readLine());
			}
		}
		else
		{
			iScoreNameLength = 4;
			for ( int i = 0; i < iLineTotal; i++)
			{
				str2Draw[i] = new String ( instAll[0].readCharLine());
			}
		}
		instAll[0].Close();

		currentFont = smallTextFont;

		bGameRunning = bNewLevel = false;

		Start();
	}

	/**
	 * Called at the end of every Close that changes state; the game is dropped only if it is not
	 * being kept for resuming.
	 */
	public void Release()
	{
		if ( bGameRunning )
			return;

		if ( game != null)
			game = null;
	}

	/**
	 * Frees loaded content before a new loading pass, starting at image 1 so the logo survives;
	 * only menu 0 is closed.
	 */
	public void ReleaseGame()
	{
		//清空图片资源
		for ( int i = 1; i < 19; i++)//0不释放
		{
			if ( imgAll[i] != null)
				imgAll[i] = null;
		}
		//清空菜单资源
		for ( int i = 0; i < 1; i++)
		{
			if ( menuAll[i] != null)
				menuAll[i].Close();
		}
		//清空文字
		for ( int i = 0; i < 3; i++)
		{
			if ( instAll[i] != null)
				instAll[i].Close();
		}
		for ( int i = 0; i < 0; i++)
		{
		}
		//清空Bin数据
		for ( int i = 0; i < 12; i++)
		{
			if ( binAll[i] != null)
				binAll[i].Close();
		}
	}

	/**
	 * Called only from the quit state; after this the shared arrays are null, so nothing that
	 * draws or loads may run.
	 */
	public void ReleaseAll()
	{
		ReleaseGame();
		str2Draw = null;
		imgAll = null;
		menuAll = null;
		instAll = null;
		binAll = null;
	}

	public void Start()
	{
		bRunning = true;
	}

	public void Stop()
	{
		bRunning = false;
	}

	/**
	 * Init must come before Running so a newly requested state is set up before its first Running,
	 * and Close after Running so a state change seen in this pass tears down the old state at
	 * once.
	 */
	public void run()
	{
		while ( bRunning)
		{
			Init();
			Sleep(100);
			Running();
			Close();
		}
	}

	/**
	 * Stores only the low byte of iLevel, in record 2, where LoadGame reads it back.
	 */
	public void SaveGame()
	{
		byte data[] = new byte[1];
		data[0] = (byte)(iLevel & 0xff);
		gameRecord.saveRecord( 2, data);
	}

	/**
	 * With bEnter false the record is read but ignored; a missing record leaves iExistLevel
	 * unchanged.
	 */
	public void LoadGame(boolean bEnter)
	{
		byte data[] = gameRecord.loadRecord( 2);
		if ( bEnter)
			if ( data != null)
			{
				iExistLevel = data[0];
			}
	}

	public void Init()
	{
		// While in the game, game.Init runs on every pass, not only when the state changes.
		if ( frameState == 5)
		{
			if ( game != null)
			{
				game.Init();
			}
		}

		if ( frameStateNew == frameState)
			return;

		// A state change restarts the tick timer and drops any key state, so a key pressed on the
		// old screen does not carry into the new one.
		iTick = 0;
		iKeyTick = 0;
		iKeyPressed = 0;
		iKeyRepeated = 0;

		switch( frameStateNew)
		{
		case 0:
			InitLegal();
			break;
		case 1:
			InitLoading();
			break;
		case 2:
			InitIntroduction();
			break;
		case 3:
			InitMenu();
			break;
		case 4:
			InitScore();
			break;
		case 5:
			InitGame();
			break;
		case 6:
			InitInstruction();
			break;
		case 8:
			InitCredits();
			break;
		case 9:
			InitQuit();
			break;
		default:
			break;
		}

		frameState = frameStateNew;
	}

	public void Close()
	{
		// Like Init, game.Close runs on every pass while in the game; the switch below runs only
		// when a new state is pending. State 9 has no close step.
		if ( frameState == 5)
		{
			if ( game != null)
			{
				game.Close();
			}
		}

		if ( frameStateNew == frameState)
			return;

		switch( frameState)
		{
		case 0:
			CloseLegal();
			break;
		case 1:
			CloseLoading();
			break;
		case 2:
			CloseIntroduction();
			break;
		case 3:
			CloseMenu();
			break;
		case 4:
			CloseScore();
			break;
		case 5:
			CloseGame();
			break;
		case 6:
			CloseInstruction();
			break;
		case 8:
			CloseCredits();
			break;
		default:
			break;
		}

		Release();
	}

	public void Running()
	{
		int iFrameStateResult = -1;

		// With the test at 256 iTick takes 257 values: 0..256, then 0 again.
		if ( iTick < 256)
			iTick++;
		else
			iTick = 0;

		// Example: a key held from its press sets iKeyTick to 6 on the sixth pass, which passes
		// the >5 test, so iKeyRepeated is set and the count restarts.
		if ( bKeyPress)
		{
			iKeyTick++;
			if ( iKeyTick > 5)
			{
				iKeyRepeated = iKeyPressed;
				iKeyTick = 0;
			}
		}

		switch( frameState)
		{
		case 0:
			iFrameStateResult = RunningLegal();
			break;
		case 1:
			iFrameStateResult = RunningLoading();
			break;
		case 2:
			iFrameStateResult = RunningIntroduction();
			break;
		case 3:
			iFrameStateResult = RunningMenu();
			break;
		case 4:
			iFrameStateResult = RunningScore();
			break;
		case 5:
			iFrameStateResult = RunningGame();
			break;
		case 6:
			iFrameStateResult = RunningInstruction();
			break;
		case 8:
			iFrameStateResult = RunningCredits();
			break;
		case 9:
			iFrameStateResult = RunningQuit();
			break;
		default:
			break;
		}

		// Cleared after the state handler has run, so each repeat is seen by exactly one Running
		// call.
		iKeyRepeated = 0;

		// A result of -1 means stay on this screen and repaint; any other result becomes the
		// pending state and skips the repaint.
		if ( iFrameStateResult != -1)
			frameStateNew = iFrameStateResult;
		else
			repaint( 0, 0, iWidth, iHeight);
	}

	public void paint( Graphics g)
	{
		switch( frameState)
		{
		case 0:
			PaintLegal( g);
			break;
		case 1:
			PaintLoading( g);
			break;
		case 2:
			PaintIntroduction( g);
			break;
		case 3:
			PaintMenu( g);
			break;
		case 4:
			PaintScore( g, 0xFFFFFF, 0x000000);
			break;
		case 5:
			PaintGame( g);
			break;
		case 6:
			PaintInstruction( g);
			break;
		case 8:
			PaintCredits( g);
			break;
		case 9:
			PaintQuit( g);
			break;
		default:
			break;
		}
	}

	/**
	 * The first press stores the raw key code. The two switches then replace it with the internal
	 * codes 2 up, 8 down, 4 left, 6 right, 1 fire, 5 pound or game D, 3 for code -7 and 10 for
	 * code -6. Raw codes -1 to -4 are checked last and win over the game-action mapping. A key
	 * with no mapping keeps whatever value iKeyPressed already held.
	 */
	public void keyPressed(int keyCode)
	{
		if ( !bKeyPress)
		{
			iKeyTick = 0;
			bKeyPress = true;
			iKeyPressed = keyCode;
			iKeyRepeated = 0;
		}

        switch(getGameAction(keyCode))
        {
        case UP:
        case KEY_NUM2:
        	iKeyPressed = 2;
			break;

        case DOWN:
        case KEY_NUM8:
        	iKeyPressed = 8;
			break;

        case LEFT:
        case KEY_NUM4:
        	iKeyPressed = 4;
			break;

        case RIGHT:
        case KEY_NUM6:
        	iKeyPressed = 6;
			break;

        case FIRE:
        case KEY_NUM5:
        	iKeyPressed = 1;
			break;

        case GAME_D:
        case KEY_POUND:
        	iKeyPressed = 5;
			break;

        default:
			break;
        }

        switch( keyCode)
		{
		case -7:
			iKeyPressed = 3;
			break;
		case -6:
			iKeyPressed = 10;
			break;
		case -4:
			iKeyPressed = 6;
			break;
		case -3:
			iKeyPressed = 4;
			break;
		case -2:
			iKeyPressed = 8;
			break;
		case -1:
			iKeyPressed = 2;
			break;
		default:
			break;
		}

		switch( frameState)
		{
		case 0:
			OnKeyPressedLegal();
			break;
		case 1:
			OnKeyPressedLoading();
			break;
		case 2:
			OnKeyPressedIntroduction();
			break;
		case 3:
			OnKeyPressedMenu();
			break;
		case 4:
			OnKeyPressedScore();
			break;
		case 5:
			OnKeyPressedGame();
			break;
		case 6:
			OnKeyPressedInstruction();
			break;
		case 8:
			OnKeyPressedCredits();
			break;
		case 9:
			OnKeyPressedQuit();
			break;
		default:
			break;
		}
	}

	/**
	 * The release maps the key like keyPressed but in the other order, so the handler sees the
	 * released key's code. Afterwards all key state is cleared if a press was recorded.
	 */
	public void keyReleased( int keyCode)
	{
		switch( keyCode)
		{
		case -7:
			iKeyPressed = 3;
			break;
		case -6:
			iKeyPressed = 10;
			break;
		case -4:
			iKeyPressed = 6;
			break;
		case -3:
			iKeyPressed = 4;
			break;
		case -2:
			iKeyPressed = 8;
			break;
		case -1:
			iKeyPressed = 2;
			break;
		default:
			break;
		}

        switch(getGameAction(keyCode))
        {
        case UP:
        case KEY_NUM2:
        	iKeyPressed = 2;
			break;

        case DOWN:
        case KEY_NUM8:
        	iKeyPressed = 8;
			break;

        case LEFT:
        case KEY_NUM4:
        	iKeyPressed = 4;
			break;

        case RIGHT:
        case KEY_NUM6:
        	iKeyPressed = 6;
			break;

        case FIRE:
        case KEY_NUM5:
        	iKeyPressed = 1;
			break;

        case GAME_D:
        case KEY_POUND:
        	iKeyPressed = 5;
			break;

        default:
			break;
        }

		switch( frameState)
		{
		case 0:
			OnKeyReleasedLegal();
			break;
		case 1:
			OnKeyReleasedLoading();
			break;
		case 2:
			OnKeyReleasedIntroduction();
			break;
		case 3:
			OnKeyReleasedMenu();
			break;
		case 4:
			OnKeyReleasedScore();
			break;
		case 5:
			OnKeyReleasedGame();
			break;
		case 6:
			OnKeyReleasedInstruction();
			break;
		case 8:
			OnKeyReleasedCredits();
			break;
		case 9:
			OnKeyReleasedQuit();
			break;
		default:
			break;
		}

		if ( bKeyPress)
		{
			bKeyPress = false;
			iKeyTick = 0;
			iKeyPressed = 0;
			iKeyRepeated = 0;
		}
	}

	//============================================================

	private void InitLegal()
	{
		// Loads the logo (resource 0, type 4) straight away because the splash and loading screens
		// draw it before any loading pass.
		Resource res=new Resource( 0,4);
		imgAll[0] = res.getImage();
		res.Close();
		// Any IOException here is ignored and leaves the other splash images as they were.
		try
		{
			imgSmile = Image.createImage("/SP.png");
			imgSlogan = Image.createImage("/slogan.png");
			imgBbox = Image.createImage("/bbox50.png");
			imgMonternet = Image.createImage("/monternet.png");
		}
		catch (IOException ioe)
		{}
	
		iSlogan = 0;
		iMobileStep = 1;
	}

	private void CloseLegal()
	{
			imgSmile = null;
			imgSlogan = null;
			imgBbox = null;
			imgMonternet = null;
	}

	/**
	 * Moves to loading with scene 0 once the splash has reached phase 6 and more than 20 ticks
	 * have passed.
	 */
	private int RunningLegal()
	{
		int iFrameStateResult = -1;

		if ( iMobileStep == 6 && iTick > 20) 
		{
			iFrameStateResult = 1;
			iLoadScene=0;
			return iFrameStateResult;
		}
		return iFrameStateResult;
	}

	/**
	 * iMobileStep runs the splash phases 1 to 6 and is advanced here in paint, so the animation
	 * speed follows the repaint rate.
	 */
	private void PaintLegal( Graphics g)
	{
		switch( iMobileStep)
		{
			case 1:
				g.setColor( 0xFFFFFF);
				g.fillRect( 0, 0, iWidth, iHeight);
				// Centers the slogan and the second image as one stack and puts the slogan 4 px
				// below it. Example: height 208, slogan 20 and other image 40 give (208-20-40)>>1
				// = 74, then 74+40+4 = 118.
				g.translate(( iWidth - imgSlogan.getWidth()) >> 1, (((( iHeight - imgSlogan.getHeight() - imgMonternet.getHeight()) >> 1) + imgMonternet.getHeight()) + 4));
				// Reveals the slogan by widening the clip 10 px per paint until it covers the full
				// image width.
				g.setClip( 0, 0, iSlogan, imgSlogan.getHeight());
				g.drawImage(imgSlogan, 0, 0, 20);
				if ( iSlogan < imgSlogan.getWidth()) 
				{
					iSlogan +=10;
				} 
				else 
				{
					++iMobileStep;
					iTick = 0;
				}
				break;
			case 2:
				g.drawImage(imgMonternet, (iWidth - imgMonternet.getWidth()) >> 1, (iHeight - imgSlogan.getHeight() - imgMonternet.getHeight()) >> 1, 20);
				if (iTick >= 20) 
				{
					iTick = 0;
					++iMobileStep;
				}
				break;
			case 3:
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, iWidth, iHeight);
				g.drawImage(imgBbox, 0, 0, 20);
				// Puts the moving image just off the right edge, 8 px below its vertical center.
				iSmileY = (((iHeight - imgSmile.getHeight()) >> 1) + 8);
				iSmileX = iWidth;
				++iMobileStep;
				break;
			case 4:
				g.setColor(0xFFFFFF);
				g.fillRect(0, iSmileY + 8, iWidth, imgSmile.getHeight());
				g.drawImage(imgSmile, iSmileX, iSmileY + 8, 20);
				if (iSmileX > (iWidth - imgSmile.getWidth()) >> 1) 
				{
					iSmileX -= 8;
				} 
				else 
				{
					++iMobileStep;
				}
				// Resetting iTick on each paint in phase 4 makes phase 5 wait more than 10 ticks
				// from the end of the slide.
				iTick = 0;
				break;
			case 5:
				if (iTick > 10) 
				{
					++iMobileStep;
					iTick = 0;
				}
				break;
			case 6:
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, iWidth, iHeight);
				// The shift binds more loosely than the minus, so this is (iWidth - width) >> 1,
				// which centers the logo.
				g.drawImage(imgAll[0], iWidth - imgAll[0].getWidth() >> 1, iHeight - imgAll[0].getHeight() >> 1, 20);
				break;

		}
	}

	/**
	 * Any key skips the splash and goes straight to loading.
	 */
	private void OnKeyPressedLegal()
	{
		if ( iKeyPressed != 0 )
			{
				frameStateNew = 1;
				return;
			}
    }

	private void OnKeyReleasedLegal()
	{
	}

	//============================================================

	private void InitLoading()
	{
		// Frees earlier content so only what the current scene lists is held after loading.
		ReleaseGame();
		
		iLoadingSteps = 35;
		iLoadingStep = 0;
		iLoading = 0;
	}

	private void CloseLoading()
	{
	}

	/**
	 * Loads at most one item per pass so the bar can repaint between items. Steps map as follows:
	 * 0 is menu 0, 1..3 are instruction texts 0..2, 4..15 are binaries 0..11 (step-4), and 16..34
	 * are images 0..18 (step-16). Each item loads only if the current scene lists it.
	 */
	private int RunningLoading()
	{
		int iFrameStateResult = -1;

		if ( iLoadingStep >= 0 && iLoadingStep < 1)
		{
			if ( bInLoadScene( 0, iLoadingStep))
			{
				menuAll[iLoadingStep] = new Menu( this, iLoadingStep);
			}
		}
		else if ( iLoadingStep >= 1 && iLoadingStep < 4)
		{
			if ( bInLoadScene( 1, iLoadingStep-1 ))
			{
				instAll[iLoadingStep-1] = new Instruction( this, iLoadingStep-1);
			}
		}
		else if ( iLoadingStep >= 4 && iLoadingStep < 4 + 12)
		{
			if ( bInLoadScene( 3, iLoadingStep - 1 - 3 - 0))
			{
				binAll[iLoadingStep - 1 - 3 - 0] = new Resource( iLoadingStep - 1 - 3 - 0, 3);
			}
		}
		else if ( iLoadingStep >= 4 + 12 && iLoadingStep < 35)
		{
			if ( bInLoadScene( 4, iLoadingStep - 1 - 3 - 0 - 12))
			{
				Resource res = new Resource( iLoadingStep - 1 - 3 - 0 - 12, 4);
				imgAll[iLoadingStep - 1 - 3 - 0 - 12] = res.getImage();
				res.Close();
			}
		}
		else
		{	//加载结束
			// For scene 0 the score table comes from record 1. If it is missing, a default table
			// of 100, 90, ... 10 with names from strings 19..28 is saved. A read error still goes
			// on to the introduction.
			if ( iLoadScene == 0 )
			{
				byte data[] = gameRecord.loadRecord( 1);
				if ( data == null)
				{
					for ( int i = 0; i < 10; i++)
					{
						iPlayerScores[i] = 10*(10 -i);
						strPlayerNames[i] = str2Draw[19 + i];
					}
					SaveScores();
					iFrameStateResult = 2;
				}
				else
				{
					try
					{
						ByteArrayInputStream inputStream = new ByteArrayInputStream( data);
						DataInputStream DIS = new DataInputStream( inputStream);
						for ( int i = 0; i < 10; i++)
						{
							iPlayerScores[i] = DIS.readLong();
							strPlayerNames[i] = DIS.readUTF();
						}
						DIS.close();
						inputStream.close();
						iFrameStateResult = 2;
					}
					catch(Exception e)
					{
						iFrameStateResult = 2;
					}
				}
				return iFrameStateResult ;
			}
			iFrameStateResult = 5;
			return iFrameStateResult ;
		}

		iLoadingStep++;
		// Example: width 176 at step 7 gives 7*164/35 = 32 px; at step 35 the bar reaches 164 px,
		// which fits inside the frame drawn at x 4.
		iLoading = ( ( iLoadingStep * ( iWidth-12)) / iLoadingSteps);

		return iFrameStateResult;
	}

	private void PaintLoading( Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,iWidth,iHeight);
		g.drawImage( imgAll[0], (iWidth -  imgAll[0].getWidth()) >> 1, (iHeight -  imgAll[0].getHeight()) >> 1, 20);
		g.setColor(0x0000FF);
		g.drawRect( 4, iHeight - 14, iWidth - 8, 11);

		int r=255,gn=0,b=0;
		// The colour moves through six 256-wide segments: red to yellow, green, cyan, blue,
		// magenta and back to red, clamped to 0..255. Example: width 176 gives step 1536/166 = 9,
		// so column 30 (270) is in the second segment, where red falls.
		int step = 1536/(iWidth-10);
		for ( int i=0; i < iLoading; i++)
		{
			if (i*step>0 && i*step<256)
				gn += step;
			else if (i*step>=256 && i*step<512)
				r -= step;
			else if (i*step>=512 && i*step<768)
				b += step;
			else if (i*step>=768 && i*step<1024)
				gn -= step;
			else if (i*step>=1024 && i*step<1280)
				r += step;
			else if (i*step>=1280 && i*step<1536)
				b -= step;
			
			if (r>255) r=255;
			if (gn>255) gn=255;
			if (b>255) b=255;
			
			if (r<0) r=0;
			if (gn<0) gn=0;
			if (b<0) b=0;
			
			g.setColor(r, gn, b);
			g.fillRect( 6+i, iHeight - 12, 1, 8);
		}
	}

	private void OnKeyPressedLoading(){}

	private void OnKeyReleasedLoading(){}

	/**
	 * A linear scan over the (type, index) pairs of the current scene.
	 */
	private boolean bInLoadScene( int dataType, int dataIndex)
	{
		for ( int i = 0; i < iLoadScenes[iLoadScene].length>>1; i++)
		{
			if ( ( iLoadScenes[iLoadScene][i << 1] == dataType) && ( iLoadScenes[iLoadScene][( i << 1) + 1] == dataIndex))
			{
				return true;
			}
		}

		return false;
	}

	//============================================================

	private void InitIntroduction(){}

	private void CloseIntroduction(){}

	private int RunningIntroduction()
	{
		int iFrameStateResult = -1;

		// The introduction ends itself after 51 ticks, about 5 s at 100 ms a pass, or sooner on
		// any key.
		if ( iTick > 50)
		{
			iFrameStateResult = 3;
			return iFrameStateResult;
		}

		return iFrameStateResult;
	}
   
    /**
     * Draws the shared backdrop from images 9..18 at fixed positions, with string 9 at the bottom.
     */
    void PaintIntroduction( Graphics g)
    {
		g.setColor( 7060720);
		g.fillRect(0,0,iWidth,iHeight);
		g.drawImage( imgAll[15], 10, 10, 20);
		g.drawImage( imgAll[15], 80, 30, 20);
		g.drawImage( imgAll[14], 103, 71, 20);
		g.drawImage( imgAll[13], 0, 14, 20);
		g.drawImage( imgAll[10], 77, 72, 20);
		g.drawImage( imgAll[12], 0, 104, 20);
		g.drawImage( imgAll[9], 72, 105, 20);
		g.drawImage( imgAll[18], 27, 0, 20);

		g.setColor( 0xFFFFFF);
		g.setFont( currentFont);
		g.drawString( str2Draw[9], 0, iHeight - currentFont.getHeight() ,20);
    }

    private void OnKeyPressedIntroduction()
	{
		if ( iKeyPressed != 0)
		{
			frameStateNew = 3;
			return;
		}
	}

	private void OnKeyReleasedIntroduction()
	{}

	//============================================================

    private void InitMenu()
	{
		// Refreshes the unlocked level before the selector can use it.
		LoadGame( true);
		bFirstLevel = true;

		currentFont = tinyTextFont;
		menuAll[0].Init();
		// With a paused game, item 1 is enabled and items 0, 2 and 4 disabled; otherwise item 0 is
		// enabled and items 1, 2 and 4 disabled.
		if ( bGameRunning )
		{
			menuAll[0].setEnable( 1);
			menuAll[0].setUnable( 2);
			menuAll[0].setUnable( 0);
			menuAll[0].setUnable( 4);
		}
		else
		{
			menuAll[0].setUnable( 4);
			menuAll[0].setEnable( 0);
			menuAll[0].setUnable( 2);
			menuAll[0].setUnable( 1);
		}
	}

	private void CloseMenu()
	{}

	private int RunningMenu()
	{
		int iFrameStateResult = -1;
		if ( !bChildMenu)
		{
			// Result 1 opens the level selector at level 1. Result 3 resumes the game and restarts
			// its level, 2 goes to the game, 4 to the instructions, 5 to the scores and 6 to the
			// credits. Result 7 sends a paused game to its state 59 and otherwise quits, and 99
			// returns to the paused game or to the introduction.
			int iMenuResult = menuAll[0].Running();
			switch ( iMenuResult )
			{
			case 1:
				iKeyPressed = 0;
				iSelectLevel = 1;
				bChildMenu = !bChildMenu;
				break;
			case 3:
				iFrameStateResult = 5;
				bNewLevel = true;
			break;
			case 2:
				iFrameStateResult = 5;
			break;
			case 4:
				iFrameStateResult = 6;
				break;
			case 5:
				iFrameStateResult = 4;
				break;
			case 6:
				iFrameStateResult = 8;
				break;
			case 7:
				if ( bGameRunning )
				{
					game.gameStateNew = 59;
					iFrameStateResult = 5;
				}
				else
					iFrameStateResult = 9;
				break;
			case 99:
				if( bGameRunning )
					iFrameStateResult = 5;
				else
					iFrameStateResult = 2;
				break;
			}
		}
		else
		{
			// Left and right change the choice within 1..iExistLevel and code 3 closes the
			// selector. Code 10 or fire starts the game one level below the choice, so choosing 3
			// sets iLevel 2 with bFirstLevel false.
			switch (iKeyPressed)
			{
				case 4:
					iKeyPressed = 0;
					if (iSelectLevel > 1) iSelectLevel--;
					break;
				case 6:
					iKeyPressed = 0;
					if (iSelectLevel < iExistLevel) iSelectLevel++;
					break;
				case 3:
					iKeyPressed = 0;
					bChildMenu = !bChildMenu;
					break;
				case 10:
				case 1:
					iKeyPressed = 0;
					bChildMenu = !bChildMenu;
					iLevel = iSelectLevel;
					if (iLevel > 1) 
					{
						iLevel--;
						bFirstLevel = false;
					}
					iFrameStateResult = 5;
					break;
			}
		}
		return iFrameStateResult;
	}

	private void PaintMenu( Graphics g)
	{
		g.setColor( 7060720);
		g.fillRect(0,0,iWidth,iHeight);
		// When a game is kept, it is drawn behind the menu instead of the backdrop.
		if ( !bGameRunning)
		{
			g.drawImage( imgAll[15], 10, 10, 20);
			g.drawImage( imgAll[15], 80, 30, 20);
			g.drawImage( imgAll[14], 103, 71, 20);
			g.drawImage( imgAll[13], 0, 14, 20);
			g.drawImage( imgAll[10], 77, 72, 20);
			g.drawImage( imgAll[12], 0, 104, 20);
			g.drawImage( imgAll[9], 72, 105, 20);
			g.drawImage( imgAll[18], 27, 0, 20);
		}
		else
		{
			PaintGame(g);
		}

		if ( !bChildMenu )
		{
			menuAll[0].paint( g );
		}
		else
		{
			PaintChildMenu( g);
		}
	}

	/**
	 * Draws frame image 1 centered at three quarters of the height, with the left half of image 2
	 * clipped beside its left edge and the right half beside its right edge. The label is the
	 * selected level number between two fixed characters. The clip is reset at the end for later
	 * drawing.
	 */
	private void PaintChildMenu( Graphics g)
	{
		int x = ( iWidth - imgAll[1].getWidth()) >> 1, y = ( iHeight * 3 / 4);

		g.drawImage( imgAll[1], x, y, 20);
		g.setClip( x - 1 - ( imgAll[2].getWidth() >> 1), y, ( imgAll[2].getWidth() >> 1), imgAll[2].getHeight());
		g.drawImage( imgAll[2], x - 1 - ( imgAll[2].getWidth() >> 1), y, 20);
		g.setClip( x + imgAll[1].getWidth() + 1, y, ( imgAll[2].getWidth() >> 1), imgAll[2].getHeight());
		g.drawImage( imgAll[2], x + imgAll[1].getWidth() + 1 - ( imgAll[2].getWidth() >> 1), y, 20);
		g.setClip(  0, 0, iWidth, iHeight);
		
		g.setColor( 0);
		String sStr = new StringBuffer().append("\u7b2c").append(iSelectLevel).append("\u5173").toString();
		g.setFont( smallTextFont);
		g.drawString( sStr, ( iWidth - smallTextFont.stringWidth( sStr)) >> 1, y + 1, 20);
	}

	private void OnKeyPressedMenu()
	{
		menuAll[0].keyPressed();
	}

	private void OnKeyReleasedMenu()
	{
		menuAll[0].keyReleased(); 
	}

	//============================================================

	private void InitScore()
	{
		// Example: large font 20 px and current font 14 px give a title of 42. At height 208 that
		// makes (166/18)-1 = 8 rows per page and 2 pages. The screen must fit at least one row,
		// since the page count divides by it.
		iScoreTitleHeight = FontLargeBold.getHeight() + 8 + currentFont.getHeight();
		iScoreDiplayCurPage = 0;
		iScoreListOnOnePage = ( ( iHeight - iScoreTitleHeight)/( currentFont.getHeight() + 4)) - 1;
		if ( iScoreListOnOnePage > 10)
		 	iScoreListOnOnePage = 10;

		if ( 10 % iScoreListOnOnePage == 0)
			 	iScoreDiplayPage = 10 / iScoreListOnOnePage;
		else
			 	iScoreDiplayPage =( 10 / iScoreListOnOnePage) + 1;
		// If the last score ranks, a form asks for a name and the listener below stores it. iScore
		// is then cleared, so showing the scores again inserts nothing.
		iScoreCurPos = SortScore();
        if ( iScoreCurPos != -1)
        {
        	bScoreInput = true;
        	fScoreInput = null;
			ScoreNameEntry = null;
			cmdScoreSave = null;

			fScoreInput = new Form( str2Draw[15]);
			ScoreNameEntry = new TextField( null, str2Draw[18], iScoreNameLength, 0);
			cmdScoreSave = new Command( str2Draw[11], Command.EXIT, 1);
			fScoreInput.addCommand( cmdScoreSave );
			fScoreInput.append( new StringBuffer().append( str2Draw[14]).append(": ").append( iScore).append( "\n").toString() );
			fScoreInput.append( str2Draw[16] );
			fScoreInput.append( ScoreNameEntry );
			fScoreInput.setCommandListener( commandListener );
			display.setCurrent(fScoreInput);
		}
		iScore = 0;
	}

	private void CloseScore()
	{}

	/**
	 * Codes 10, 1 and 3 go to state 1, which releases everything and reloads the current scene.
	 */
	private int RunningScore()
	{
		if ( iKeyPressed == 10 || iKeyPressed == 1 || iKeyPressed == 3)
			return 1;

		return -1;
	}

	private void PaintScore( Graphics g, int textColor, int bgColor)
	{
		// A bgColor of -1 draws the table over whatever is already on screen.
		if ( bgColor != -1)
		{
			g.setColor( bgColor);
			g.fillRect( 0, 0, iWidth, iHeight);
		}
  
		g.setColor( textColor);
		g.setFont( FontLargeBold);
		g.drawString( str2Draw[17], iWidth - FontLargeBold.stringWidth( str2Draw[17]) >> 1, 4, 20);
		g.setFont( currentFont);
		for ( int i = iScoreListOnOnePage * iScoreDiplayCurPage; i < iScoreListOnOnePage * ( iScoreDiplayCurPage + 1) && i < 10; i++)
		{
			// Rows are spaced by (iHeight - title - 8)/rows. Names are inset by the width of '<'
			// and scores right-aligned short of the width of '>'.
			int y = iScoreTitleHeight + (( iHeight - iScoreTitleHeight - 8)/( iScoreListOnOnePage))*( i - iScoreListOnOnePage * iScoreDiplayCurPage) + ( currentFont.getHeight() + 2 >> 1);
			g.drawString( strPlayerNames[i], currentFont.charWidth('<'), y, 20);
			String sStr = new StringBuffer().append("").append( iPlayerScores[i]).toString();
			g.drawString( sStr, iWidth - currentFont.charWidth('>') - currentFont.stringWidth( sStr ), y, 20);
		}

		// The "V" shows that more pages lie below, and blinks by being drawn on two of every four
		// ticks.
		if (( iScoreDiplayPage > 1) && ( iTick % 4 == 0 || iTick % 4 == 1))
			if ( iScoreDiplayCurPage < iScoreDiplayPage - 1)
				g.drawString( "V", iWidth - currentFont.charWidth( 'V') >> 1, iHeight - currentFont.getHeight(),20);
	}

	private void OnKeyPressedScore()
	{
		// Up and down change the page within 0..pages-1 and consume the key.
		switch (iKeyPressed)
		{
			case 2:
				if ( iScoreDiplayCurPage > 0)
					iScoreDiplayCurPage--;
				iKeyPressed = 0;
				break;
			case 8:
				if ( iScoreDiplayCurPage < iScoreDiplayPage - 1)
					iScoreDiplayCurPage++;
				iKeyPressed = 0;
				break;
		}
	}

	private void OnKeyReleasedScore()
	{}

	//============================================================

	private void InitGame()
	{	
		// A kept game is resumed rather than rebuilt. Otherwise a fresh Random, a zero score and a
		// new Game are created.
		if (bGameRunning)
		{	
			bGameRunning = false;
			if (bNewLevel)
			{
				game.InitInGame();
				bNewLevel = false;
			}
		}
		else
		{
		rnd = new Random();
		iScore = 0;
		
		game = new Game( this);
		
		}
	}

	private void CloseGame()
	{
		// Skipped while bGameRunning so the menu can draw and resume the same game.
		if (bGameRunning)
			return;
		
		game.Close();
		game = null;
	}

	/**
	 * Game.Running follows the same rule as the other screens: -1 stays, any other value is the
	 * next frame state.
	 */
	private int RunningGame()
	{
		int iFrameStateResult = game.Running();

		return iFrameStateResult;
	}

	private void PaintGame( Graphics g)
	{
		g.setColor( 0xFFFFFF);
		g.fillRect( 0, 0, iWidth, iHeight);
		
		game.paint(g);
	}

	private void OnKeyPressedGame()
	{
		game.keyPressed();
	}

	private void OnKeyReleasedGame()
	{
		game.keyReleased();
	}

	//============================================================

	private void InitInstruction()
	{
		// Instructions use text 2 and credits text 1, both full screen with white text on black;
		// their Running result becomes the next frame state.
		currentFont = smallTextFont;
		
		instAll[2].setPosition( 0, 0, iWidth, iHeight);
    	instAll[2].setProp( 21);
		instAll[2].setNextState( 3, 3);
		instAll[2].setTextColor( 0xFFFFFF);
		instAll[2].setBackColor( 0x000000);
		instAll[2].Init();
	}

	private void CloseInstruction()
	{}

	private int RunningInstruction()
	{
		return instAll[2].Running();
	}

	private void PaintInstruction( Graphics g)
	{
		g.setColor( 0xFFFFFF);
		g.fillRect( 0, 0, iWidth, iHeight);
		instAll[2].paint( g);
	}

	private void OnKeyPressedInstruction()
	{
		instAll[2].keyPressed();
	}

	private void OnKeyReleasedInstruction()
	{
		instAll[2].keyReleased();
	}

	//============================================================

	private void InitCredits()
	{
		currentFont = smallTextFont;
		instAll[1].setPosition( 0, 0, iWidth, iHeight);
		instAll[1].setProp( 21);
		instAll[1].setNextState( 3, 3);
		instAll[1].setTextColor( 0xFFFFFF);
		instAll[1].setBackColor( 0x000000);
		instAll[1].Init();
	}

	private void CloseCredits()
	{}

	private int RunningCredits()
	{
		return instAll[1].Running();
	}

	private void PaintCredits( Graphics g)
	{
		g.setColor( 0xFFFFFF);
		g.fillRect( 0, 0, iWidth, iHeight);
		instAll[1].paint( g);
	}

	private void OnKeyPressedCredits()
	{
		instAll[1].keyPressed();
	}

	private void OnKeyReleasedCredits()
	{
		instAll[1].keyReleased();
	}

	//============================================================

	private void InitQuit(){}

	/**
	 * Returns -1, so Running only requests a repaint, which PaintQuit ignores.
	 */
	private int RunningQuit()
	{
		ReleaseAll();
		Stop();
		main.destroyApp( true);

		return -1;
	}

	private void PaintQuit( Graphics g){}

	private void OnKeyPressedQuit(){}

	private void OnKeyReleasedQuit(){}

    /**
     * An interrupt just ends the pause early.
     */
    public static void Sleep( long ms)
	{
		try
		{
			Thread.sleep( ms);
		}
		catch ( InterruptedException e){}
	}
    //============================================================

	public Image imgSmile, imgSlogan, imgBbox, imgMonternet;
	/**
	 * Splash animation state: the slogan clip width, the slide position of the moving image and
	 * the splash phase.
	 */
	public int iSmileX, iSmileY, iSlogan, iMobileStep;
	
	private CommandListener commandListener = new CommandListener()
	{
		public void commandAction( Command command, Displayable displayable)
        {
            // Only the save command of the score form acts; newlines become spaces and the name is
            // trimmed before it goes into the slot SortScore chose.
            if( displayable == fScoreInput && command == cmdScoreSave )
            {
               	//Save user's name to array
               	String st = ScoreNameEntry.getString();
               	strPlayerNames[iScoreCurPos] = st.replace( '\n', ' ').trim();
               	SaveScores();
                display.setCurrent(main.frameWork);
            }
        }
	};

	/**
	 * Finds the first entry with a strictly lower score, so ties keep the older entry above. It
	 * shifts the lower entries down, dropping the last one, and returns the slot or -1. Example:
	 * table 100..10 and score 55 gives slot 5, with 50..20 moving down and 10 dropped. The slot
	 * keeps its old name until the form saves a new one.
	 */
	public int SortScore()
	{
		int iScorePos = -1;
		for ( int i = 0; i < 10; i++)
		{
			//查找应位于的名次
			if ( iScore > iPlayerScores[i])
			{
				iScorePos = i;
				break;
			}
		}
		if ( iScorePos != -1)
		{
			//挤出最后一名
			for ( int i = 10 - 1; i > iScorePos; i--)
			{
				iPlayerScores[i] = iPlayerScores[i-1];
				strPlayerNames[i] = strPlayerNames[i-1];
			}
			iPlayerScores[iScorePos] = iScore;

			return iScorePos;
		}

		return iScorePos;
	}

	/**
	 * Writes ten (long score, UTF name) pairs, the layout RunningLoading reads back; any failure
	 * is ignored.
	 */
	public void SaveScores()
	{
		try
		{
			ByteArrayOutputStream StreamHelper = new ByteArrayOutputStream();
			DataOutputStream DOS = new DataOutputStream( StreamHelper);
	    	
			for ( int i = 0; i < 10; i++)
			{
				DOS.writeLong( iPlayerScores[i]);
				DOS.writeUTF( strPlayerNames[i]);
			}
			byte[] data = StreamHelper.toByteArray();
			gameRecord.saveRecord( 1, data);
			DOS.close();
			StreamHelper.close();
		}
		catch(Exception e){}
	}
	
	static int iLevelColoum,iLevelRow,iScnNumber;
	public int [][] iLevelMap;
	public int [][] iLevelScn, iLevelScn2;

	/**
	 * The map resource holds a width byte, a height byte, then the cells row by row. Example:
	 * iLevel 3 uses binaries 4 (map) and 5 (objects), so the 12 binaries cover levels 1 to 6.
	 */
	public void loadMap()
	{
		binAll[2*(iLevel-1)].Reset();
		iLevelColoum=binAll[2*(iLevel-1)].readByte();
		iLevelRow=binAll[2*(iLevel-1)].readByte();
		
		iLevelMap = new int[iLevelRow][iLevelColoum];

		for ( int rr=0;rr<iLevelRow ;rr++)
			for ( int cc=0;cc<iLevelColoum;cc++)
				iLevelMap[rr][cc]=binAll[2*(iLevel-1)].readByte();
		
		iLevelScn = new int[iLevelRow][iLevelColoum];
		iLevelScn2 = new int[iLevelRow][iLevelColoum];
		int iScnR,iScnC,iScnCur;
		
		// object count: low byte first, then high byte
		iScnR = binAll[2*(iLevel-1)+1].readByte();
		// Shifts a negative low byte by 256 so it counts as 0..255. Example: bytes -56 and 1 give
		// 200 + 256 = 456 objects.
		if ( iScnR < 0)
			iScnR += 256;
		iScnNumber = 256*binAll[2*(iLevel-1)+1].readByte() + iScnR;
		
		for ( int rr=0;rr<iLevelRow ;rr++)
			for ( int cc=0;cc<iLevelColoum;cc++)
			{
				iLevelScn[rr][cc] = 0;
				iLevelScn2[rr][cc] = 0;
			}

		// Each object is three bytes: type, column, row. Types 8, 14, 15 and 16 go into the second
		// layer and all others into iLevelScn, and a later object at the same cell overwrites an
		// earlier one.
		for ( int rr=0;rr<iScnNumber;rr++)
		{
			iScnCur = binAll[2*(iLevel-1)+1].readByte();
			iScnC = binAll[2*(iLevel-1)+1].readByte();
			iScnR = binAll[2*(iLevel-1)+1].readByte();
			switch (iScnCur)
			{
			case 8:
			case 14:
			case 15:
			case 16:
				iLevelScn2[iScnR][iScnC]=iScnCur;
				break;
			default:
				iLevelScn[iScnR][iScnC]=iScnCur;
				break;
			}
		}
	}
}
