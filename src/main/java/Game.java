/*
 * Runs the play side of a small side-scrolling platform game as an integer-keyed state machine.
 * gameStateNew holds the requested state and gameState the active one, and Init, Close, Running,
 * paint and the key handlers each switch on them to reach the matching group of per-state methods.
 * In the playing state the player sprite walks, jumps and falls over the tile layers held by
 * frameWork, fires bullets from a reusable slot pool, runs the inner Enemy AI and takes damage
 * from hazard tiles. Player and enemy movement share the same can* tile tests. Dialog and menu
 * states read and clear FrameWork.iKeyPressed inside their paint methods, so painting changes
 * state as well as drawing it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Each state code maps, through the switches below, to the method group named alongside it: 50
 * Prepare, 51 InGame, 52 GameOver, 53 GameFinished, 55 LevelFinished, 56 Pause, 59 QuitInGame, 90
 * GameMenu.
 */
public final class Game {
    
    FrameWork frameWork;
    
    //the game state
    public int gameStateNew;
    /**
     * Starts at -1, which matches no case, so Running returns -1 and paint draws nothing until the
     * first Init.
     */
    private int gameState;
    
    /**
     * Kept between 1 and 2 by RunningQuitInGame, and used as the offset into FrameWork.str2Draw at
     * 11 + iQuitPos.
     */
    public int iQuitPos;
    public int iQuitItem;
    /**
     * Extra pixels added to each fall step; it grows by one per falling tick and goes back to 0 on
     * landing.
     */
    public int iDropSpeed = 0;
    
    /**
     * Height of the dialog box in pixels; with 15-pixel text lines, paintDialog fits height / 15 =
     * 3 lines per page.
     */
    private int height = 45;
    /**
     * Counts every third tick of the final story; the text rises 5 pixels per count and the story
     * ends at 70.
     */
    int showDelay;
    boolean pageEnd;        //是否这页已经，到底了，开始翻下页了
    int iPage;              //现在翻到了这页？    
    boolean dialogEnd;      //到底了？
    /**
     * Index of the dialog line being shown; reaching dialog_context.length marks the dialog as
     * ended.
     */
    int iSentence;
    /**
     * Both offsets are applied through g.translate in scrollMap: iScorllX is never positive once
     * set, iScrollY never negative.
     */
    int iScrollY;
    int iScorllX;
    String dialog_context[];
    /**
     * Row 0 shows the title and rows 1 to 5 line up with the currentWeapon values, so a row index
     * can be used as a weapon number.
     */
    String menuItem[] = new String[6];
    
    //menuItem
    String name = "青虫";
    int iGunNumber = 20;
    int iBigGunNumber = 10;
    int iJacketNumber = 2;
    int iPackageNumber = 2;
    /**
     * Kept at Integer.MAX_VALUE, so the one count subtracted per finished shot never runs the wave
     * weapon out in practice.
     */
    int iBoDongBunmber = Integer.MAX_VALUE;
    /**
     * Hits that gun_shoot lets through without damage while above zero; a jacket sets it to 10.
     */
    int iProtect = 0;
    static int currentWeapon = 1;           //wave->1,gun->2,heavy gun->3,jacket->4,package->5
    /**
     * Static, so every Game instance shares it. It is the live count of the equipped weapon, apart
     * from the stocks iGunNumber and iBigGunNumber, which InitGameMenu writes back from it.
     */
    static int currentBulletNumber = Integer.MAX_VALUE;
    int oldWeapon = currentWeapon;            //for menu
    /**
     * A zero entry marks a menu row that paintFrame may move the cursor to; rows with any other
     * colour are skipped.
     */
    int color[] = new int[menuItem.length];
    
    //for sprite
    int strength;
    int currentHP = 100;
    int maxHP = 100;
    /**
     * Top-left corner of the player in map pixels, before the scroll translation is applied.
     */
    int x = 24, y = FrameWork.iHeight - 48;
    boolean beAttacked;
    /**
     * moveKey and jumpKey are true when no walk or jump is in progress, so a new one may start.
     */
    boolean moveKey = true;
    boolean jumpKey = true;
    boolean drop = false;
    /**
     * Ticks already spent in the current jump; steps is the jump's length in ticks.
     */
    int jumpStep;
    int steps;
    /**
     * Ticks left in the current walk; 4 ticks of 6 pixels make one 24-pixel cell.
     */
    int moveStep = 4;
    int jump_move_step;
    int dropStep = 3;
    /**
     * Frame column in the player sheet imgAll[5]; direction picks the sheet row.
     */
    int pic_column = 0;
    int direction = 1;                      //1->right,0->left
    /**
     * Grid cell of the player, recomputed at the start of every RunningInGame from x and y.
     */
    int cell_column = 1, cell_row = 4;
    
    //for bullet
    int bulletX[], bulletY[], bulletState[];
    int initX[], initY[], bulletDirection[];
    /**
     * One frame index shared by every flying bullet; it is set from currentWeapon and direction as
     * each bullet moves.
     */
    int pic_bullet = 0;
    /**
     * type equals the weapon passed to setType, attack is the damage per hit and distance is the
     * range in cells.
     */
    int type;
    int attack;
    int distance;
    
    //for enemy
    Enemy[] enemy;
    
    /**
     * Sets up a Game and requests its first state; the state itself is entered only by a later
     * Init.
     */
    public Game(FrameWork frameWork) {
        //init the state
        this.frameWork = frameWork;
        gameState = -1;
        gameStateNew = 50;
        // The flag is flipped to true, so only a Game built while it is false starts at 55; later
        // ones start at 50.
        if (!frameWork.bFirstLevel) {
            frameWork.bFirstLevel = !frameWork.bFirstLevel;
            gameStateNew = 55;
        }
        // Fills every player, weapon and dialog field now, so Running and paint find them set
        // before the first state change.
        InitInGame();
    }
    
    /**
     * Enters the state in gameStateNew. Nothing happens while the two states are equal or while
     * FrameWork.bGameRunning is true, so a request stays pending until both allow it.
     */
    public void Init () {
        if (gameStateNew == gameState)
            return;
        
        if (FrameWork.bGameRunning)
            return;
        
        // The tick counter restarts for each new state, so effects keyed to iTick % 3 start from a
        // known phase.
        FrameWork.iTick = 0;
        
        switch (gameStateNew) {
            case 50:
                InitGamePrepare();
                InitInGame();
                break;
            case 52:
                InitGameOver();
                break;
            case 53:
                InitGameFinished();
                break;
            case 55:
                InitLevelFinished();
                break;
            case 56:
                InitPause();
                break;
            case 59:
                InitQuitInGame();
                break;
            case 90:
                InitGameMenu();
                break;
            
            default:
                break;
        }
        
        // Once the two are equal, further Init and Close calls do nothing until a new state is
        // requested.
        gameState = gameStateNew;
    }
    
    /**
     * Leaves the state in gameState. It must run before Init for the same change, because Init
     * makes the two states equal and Close then returns at once.
     */
    public void Close () {
        if (gameStateNew == gameState)   
            return;
        if (FrameWork.bGameRunning)
            return;
        
        switch (gameState) {
            case 50:
                CloseGamePrepare();
                break;
            case 52:
                CloseGameOver();
                break;
            case 53:
                CloseGameFinished();
                break;
            case 55:
                CloseLevelFinished();
                break;
            case 56:
                ClosePause();
                break;
            case 90:
                CloseGameMenu();
                break;                
            default:
                break;
        }
    }
    
    /**
     * Runs one tick of the active state and passes its result code to the caller; -1 means no
     * request.
     */
    public int Running() {
        int iReturn = -1;
        switch(gameState) {
            case 50:
                iReturn = RunningGamePrepare();
                break;
            case 51:
                iReturn = RunningInGame();
                break;
            case 52:
                iReturn = RunningGameOver();
                break;
            case 53:
                iReturn = RunningGameFinished();
                break;
            case 55:
                iReturn = RunningLevelFinished();
                break;
            case 56:
                iReturn = RunningPause();
                break;
            case 59:
                iReturn = RunningQuitInGame();
                // A quit result of 51 is turned into a state request and -1 is passed on instead.
                if(iReturn == 51) {
                    gameStateNew = iReturn;
                    iReturn = -1;
                }
                break;
            case 90:
                iReturn = RunningGameMenu();
                break;
        }
        
        return iReturn;
    }
    
    /**
     * Draws the active state. Because the dialog, the menu cursor and the bullet impact frames
     * update themselves here, this must run every frame for those states to advance.
     */
    public void paint(Graphics g) {
        switch(gameState) {
            case 50:
                PaintGamePrepare(g);
                break;
            case 51:
                PaintInGame(g);
                break;
            case 52:
                PaintGameOver(g);
                break;
            case 53:
                PaintGameFinished(g);
                break;
            case 55:
                PaintLevelFinished(g);
                break;
            case 56:
                PaintPause(g);
                break;
            case 59:
                PaintQuitInGame(g);
                break;
            case 90:
                PaintGameMenu(g);
                break;
        }
    }
    
    /**
     * Per-state key-press handling; it runs apart from Running, which also reads
     * FrameWork.iKeyPressed.
     */
    public void keyPressed () {
        switch(gameState) {
            case 50:
                OnKeyPressedGamePrepare();
                break;
            case 51:
                OnKeyPressedInGame();
                break;
            case 52:
                OnKeyPressedGameOver();
                break;
            case 53:
                OnKeyPressedGameFinished();
                break;
            case 55:
                OnKeyPressedLevelFinished();
                break;
            case 56:
                OnKeyPressedPause();
                break;
            case 59:
                OnKeyPressedQuitInGame();
                break;
            case 90:
                OnKeyPressedGameMenu();
                break;
        }
    }
    
    /**
     * Key-release dispatch; the menu state 90 has no case, so releases there are ignored.
     */
    public void keyReleased () {
        switch(gameState) {
            case 50:
                OnKeyReleasedGamePrepare();
                break;
            case 51:
                OnKeyReleasedInGame();
                break;
            case 52:
                OnKeyReleasedGameOver();
                break;
            case 53:
                OnKeyReleasedGameFinished();
                break;
            case 55:
                OnKeyReleasedLevelFinished();
                break;
            case 56:
                OnKeyReleasedPause();
                break;
            case 59:
                OnKeyReleasedQuitInGame();
                break;
        }        
    }
    
    //Dialog for the game
    
    private void InitGamePrepare(){
        
    }
    
    /**
     * Loads the level map and fills the enemy array from it, so it must run before the playing
     * state reads frameWork.iLevelMap or enemy.
     */
    private void CloseGamePrepare() {
        frameWork.loadMap();
        
        //init enemy
        if (FrameWork.iLevel < 6) {
            enemy = new Enemy[13];
            // n counts the enemies placed, and the n < enemy.length test stops placement at 13
            // even if more tiles match.
            for (int i = 0, n = 0; i < FrameWork.iLevelRow; i++) {
                for (int j = 0; j < FrameWork.iLevelColoum; j++) {
                    // Any cell whose map code is 1 or whose scenery code is 12 gets an enemy,
                    // placed in the row above it so it stands on that cell.
                    if ((frameWork.iLevelMap[i][j] == 1 || frameWork.iLevelScn[i][j] == 12) && n < enemy.length) {
                        // throwDice(4) returns 0 to 3, so exactly one case runs and each type from
                        // 1 to 4 is equally likely.
                        switch (throwDice(4)) {
                            case 0:
                                enemy[n++] = new Enemy(1, i - 1, j, 0);
                                break;
                            case 1:
                                enemy[n++] = new Enemy(4, i - 1, j, 0);
                                break;
                            case 2:
                                enemy[n++] = new Enemy(2, i - 1, j, 0);
                                break;
                            case 3:
                                enemy[n++] = new Enemy(3, i - 1, j, 0);
                                break;
                        }
                    }
                }
            }
        } else {
            // Levels from 6 up have a single boss of type 5, placed in row 1 two columns from the
            // right edge.
            enemy = new Enemy[1];
            enemy[0] = new Enemy(5, 1, FrameWork.iLevelColoum - 2, 0);
        }
    }
    
    /**
     * The dialog end is flagged by PaintGamePrepare, so play starts on the tick after the last
     * line is passed.
     */
    private int RunningGamePrepare(){
        //Dialog of the game
        if (dialogEnd) {
            dialogEnd = false;
            
            frameWork.iLoadScene = FrameWork.iLevel;
            // While this is true, Init and Close return at once, which keeps the requested 51
            // pending.
            FrameWork.bGameRunning = true;
            gameStateNew = 51;
            return 1;
        }
        
        return -1;
    }
    
    /**
     * Rebuilds the eight prepare-dialog lines on every paint and shows the current one;
     * paintDialog moves iSentence on when a key is pressed.
     */
    private void PaintGamePrepare(Graphics g) {
        dialog_context = new String[8];
        dialog_context[0] = "拉奇：请问。。。";
        dialog_context[1] = "老人：有趣，又是一条满怀梦想的小虫。你是想来通过神龙试炼的吧？";
        dialog_context[2] = "拉奇：是的！我的梦想是成为神龙，飞到天上俯视大地！";
        dialog_context[3] = "老人：你回去吧，神龙试炼对于你这样的小虫子来说实在太困难。";
        dialog_context[4] = "拉奇：除非通过试炼，否则我不会离开这里！";
        dialog_context[5] = "老人：呵呵，这么有决心啊？你取得试炼资格了。";
        dialog_context[6] = "拉奇：这样。。。";
        dialog_context[7] = "老人：在试炼中，一共要经过六道考验，其间会遇到很多敌人，你要小心。";
        
        // Passing the last line only sets dialogEnd; the state change happens in
        // RunningGamePrepare.
        if (iSentence < dialog_context.length) 
            paintDialog(g, dialog_context[iSentence]);
        else
            dialogEnd = true;
    }
    
    private void OnKeyPressedGamePrepare() {
        
    }
    
    private void OnKeyReleasedGamePrepare() {
        
    }
    
    // InGame
    public void InitInGame() {
        // Resets score, dialog, items, weapon and player to the start of a new game.
        // InitLevelFinished resets a similar set but keeps score, items and weapon between levels.
        FrameWork.iScore = 0;
                
        //for dialog
        pageEnd = false;
        iPage = 0;
        dialogEnd = false;
        iSentence = 0;
        iScrollY = 0;
        iScorllX = 0;
        strength = 0;
        
        //for menu item
        menuItem = new String[6];
        name = "青虫";
        iGunNumber = 20;
        iBigGunNumber = 10;
        iJacketNumber = 2;
        iPackageNumber = 2;
        
        iBoDongBunmber = Integer.MAX_VALUE;
        iProtect = 0;
        
        currentWeapon = 1;           //wave->1,gun->2,heavy gun->3,jacket->4,package->5
        currentBulletNumber = Integer.MAX_VALUE;
        
        oldWeapon = currentWeapon;            //for menu
        
        currentHP = maxHP;
        x = 24;
        y = FrameWork.iHeight - 48;
        beAttacked = false;
        moveKey = true;
        jumpKey = true;
        drop = false;
        jumpStep = 0;
        steps = 0;
        moveStep = 4;
        jump_move_step = 0;
        dropStep = 3;
        pic_column = 0;
        direction = 1;
        cell_column = 1;
        cell_row = 4;
        
        // Rebuilds the bullet pool for the wave weapon, so no bullet from the previous game stays
        // in flight.
        setType(currentWeapon);
    }
    
    private void CloseInGame() {
    }

    /**
     * One playing tick: first the exits (end of level, boss dead, key 10), then movement, items,
     * bullets, enemies and hazards, and last the death check. The order matters because the tile
     * tests use cell_row and cell_column from the start of the tick.
     */
    private int RunningInGame(){
        int iReturn = -1;
        
        // Adding 12 takes the column under the centre of the 24-pixel sprite: x = 24 gives 36 / 24
        // = 1, x = 35 still gives 1, and x = 36 gives 2.
        cell_column = (x + 12) / 24;
        // Rows count up from the bottom of the map. Division truncates toward zero, so y = 128
        // gives iLevelRow - 1, while any y from 129 to 175 gives iLevelRow. A small y can give a
        // negative row, which the can* tests and the hazard check allow for.
        cell_row = FrameWork.iLevelRow + (y - 152) / 24;
        
        // Reaching the last column finishes levels 1 to 5; level 6 ends only through the boss test
        // below.
        if ((cell_column >= FrameWork.iLevelColoum - 1 && FrameWork.iLevel < 6)) {
            gameStateNew = 55;
            return -1;
        }
        
        // State 4 is set by paintBoss after the two death frames, so the level ends only after the
        // death has been drawn.
        if ((FrameWork.iLevel == 6 && enemy[0].enemy_state == 4)) {
            gameStateNew = 55;
            return -1;
        }
        
        if (FrameWork.iLevel <= 6) {
            //snap the sprite back onto the cell grid when standing
            if (!drop && jumpKey && Math.abs((y - 162) % 24) > 4) {
                // Offsets of up to 4 pixels either way are left alone. For example, y = 150 gives
                // |(-12) % 24| = 12, so y drops by 12 to 138, and (138 - 162) % 24 is 0.
                y -= 24 - Math.abs((y - 162) % 24);
            }
            
            switch(FrameWork.iKeyPressed) {
                case 10:
                    // Key 10 returns 3 with the running flag set, which holds back any further
                    // Init or Close.
                    FrameWork.bGameRunning = true;
                    FrameWork.iKeyPressed = 0;
                    return 3;
                default:
                    // Jump runs after move and drop after jump, so a jump started this tick stops
                    // drop from acting, since drop requires jumpKey.
                    runningMove();
                    runningJump();
                    runningDrop();
                    runningItem();
                    // The bullet step takes the key and the position after movement, so shots
                    // leave from the current position.
                    runningBullet(FrameWork.iKeyPressed, x, y);
                    
                    //only run the enemies near the current cell
                    for (int i = 0; i < enemy.length && enemy[i] != null; i++) {
                        // Only enemies within 10 cells in both directions run their AI; painting
                        // uses a narrower window of 5.
                        if (Math.abs(cell_column - enemy[i].enemy_column) < 10 && Math.abs(cell_row - enemy[i].enemy_row) < 10)
                            enemy[i].ai();
                    }
                    
                    // Hazards are checked only when the player's row is inside the map, since
                    // cell_row can be negative or equal to iLevelRow.
                    if (cell_row >= 0 && cell_row < FrameWork.iLevelRow) {
                        // Scenery code 7 drains 1 HP per tick and sets the flicker only on every
                        // third tick; map code 12 kills at once.
                        if (frameWork.iLevelScn[cell_row][cell_column] == 7) {
                            currentHP--;
                            if (FrameWork.iTick % 3 == 0) {
                                beAttacked = true;
                            }
                        } else if (frameWork.iLevelMap[cell_row][cell_column] == 12) {
                            currentHP = 0;
                            beAttacked = true;
                        }
                    }
                    
                    // The death check comes after all of this tick's damage, including enemy hits
                    // made in enemy[i].ai().
                    if (currentHP <= 0) {
                            gameStateNew = 52;
                    }
            }
        } else {
            //after the last level
            if (FrameWork.iKeyPressed != 0) {
                    // Past level 6, any key goes back to scene 0 and returns 4.
                    frameWork.iLoadScene = 0;
                    return 4;
            }
        }
        return iReturn;
    }
    
    /**
     * Draws the level in map coordinates, shifted by scrollMap, then undoes the shift and draws
     * the HUD in screen coordinates. The HUD has to come after the undo, or it would scroll with
     * the map.
     */
    private void PaintInGame(Graphics g) {
        if (FrameWork.iLevel <= 6) {
            g.setColor(115, 207, 255);
            g.fillRect(0, 0, FrameWork.iWidth, FrameWork.iHeight);
            
            scrollMap(g);
            paintMap(g);
            
            //just paint the enemies near the screen
            for (int i = 0; i < enemy.length && enemy[i] != null; i++) {
                // Only enemies within 5 cells in both directions are drawn, which also means their
                // death frames and bullet frees advance only when they are that close.
                if (Math.abs(cell_column - enemy[i].enemy_column) < 5 && Math.abs(cell_row - enemy[i].enemy_row) < 5)
                    enemy[i].paint(g);
            }
            
            paintLaqi(g);
            paintBullet(g);
            
            // g.translate is relative, so adding the negative of the offsets used in scrollMap
            // brings the origin back to the screen corner.
            g.translate(-iScorllX, -iScrollY);
            paintState(g);
            paintStrength(g);
            
            //to show the infomation
            g.setColor(255,255,255);
            g.setFont(FrameWork.smallTextFont);
            g.setClip(0,0,FrameWork.iWidth,FrameWork.iHeight);
            // The menu and frame state 3 show the confirm and cancel labels; otherwise the menu
            // and equipment labels are shown.
            if (frameWork.frameState == 3 || gameState == 90) {
	            g.drawString("确定", 0, FrameWork.iHeight - FrameWork.smallTextFont.getHeight(), 20);
	            g.drawString("取消", FrameWork.iWidth - FrameWork.smallTextFont.stringWidth("装备"), FrameWork.iHeight - FrameWork.currentFont.getHeight(), 20);
            } else {
                g.drawString("菜单", 0, FrameWork.iHeight - FrameWork.smallTextFont.getHeight(), 20);
                g.drawString("装备", FrameWork.iWidth - FrameWork.smallTextFont.stringWidth("装备"), FrameWork.iHeight - FrameWork.currentFont.getHeight(), 20);
            }
        } else {
            //ending scene
            g.setColor(0x6BBCF0);
            // Past level 6 the playing state only draws this fixed picture and waits for a key in
            // RunningInGame.
            g.fillRect(0, 0, FrameWork.iWidth, FrameWork.iHeight);
            g.drawImage(FrameWork.imgAll[15], 10, 10, 20);
            g.drawImage(FrameWork.imgAll[15], 80, 30, 20);
            g.drawImage(FrameWork.imgAll[12], 56, 105, 20);
            g.drawImage(FrameWork.imgAll[9], 0, 105, 20);
            g.drawImage(FrameWork.imgAll[11], 0, 0, 20);
        }
    }
    
    private void OnKeyPressedInGame() {
        // Key 3 opens the equipment menu (90) and key 5 pauses (56); clearing the key stops it
        // from being read again in the new state.
        switch(FrameWork.iKeyPressed) {
            case 3:
                gameStateNew = 90;
                FrameWork.iKeyPressed = 0;
                break;
            case 5:
            	gameStateNew = 56;
            	FrameWork.iKeyPressed = 0;
            	break;
        }
    }
    
    private void OnKeyReleasedInGame() {
        
    }
    
    //Game Over
    private void InitGameOver() {
    }    

    private void CloseGameOver() {
        
    }    

    private int RunningGameOver(){
        int iReturn = -1;
        
        // Any key leaves the game-over screen by returning 4 with scene 0.
        if (FrameWork.iKeyPressed != 0) {
            frameWork.iLoadScene = 0;
            return 4;
        }
        
        return iReturn;
    }
    
    private void PaintGameOver(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, FrameWork.iWidth, FrameWork.iHeight);
        
        g.setColor(255, 255, 255);
        // The shift binds after the subtraction, so x is (iWidth - 28) / 2, which centres a
        // 28-pixel-wide string.
        g.drawString("饮恨", FrameWork.iWidth - 28 >> 1, (FrameWork.iHeight >> 1) - 14, 20);
    } 
    
    private void OnKeyPressedGameOver() {
    
    }
    
    private void OnKeyReleasedGameOver() {
    
    }
    
    //Game Finished
    private void InitGameFinished() {
        
    }

    private void CloseGameFinished() {
        
    }

    private int RunningGameFinished() {
        int iReturn = -1;
        
        return iReturn;
    }

    private void PaintGameFinished(Graphics g) {

    }
    
    private void OnKeyPressedGameFinished() {
    
    }
    
    private void OnKeyReleasedGameFinished() {
    
    }
    
    //Level Finished
    private void InitLevelFinished() {
        // Goes to the next level and resets dialog and player position. Items, weapon and score
        // carry over, and the title name follows the new level number.
        FrameWork.iLevel++;
        
        showDelay = 0;
        
        //for dialog
        pageEnd = false;
        iPage = 0;
        dialogEnd = false;
        iSentence = 0;
        iScrollY = 0;
        iScorllX = 0;
        strength = 0;
        
        // The player starts each level with full HP at the same spot as a new game, x = 24 and y =
        // iHeight - 48.
        currentHP = maxHP;
        x = 24;
        y = FrameWork.iHeight - 48;
        beAttacked = false;
        moveKey = true;
        jumpKey = true;
        drop = false;
        jumpStep = 0;
        steps = 0;
        moveStep = 4;
        jump_move_step = 0;
        dropStep = 3;
        pic_column = 0;
        direction = 1;
        cell_column = 1;
        
        // Levels above 6 match no case and keep the previous name.
        switch (FrameWork.iLevel) {
            case 1:
                name = "青虫";
                break;
            case 2:
                name = "金虫";
                break;
            case 3:
                name = "青蛇";
                break;
            case 4:
                name = "金蛇";
                break;
            case 5:
                name = "青龙";
                break;
            case 6:
                name = "金龙";
                break;
        }
    }

    /**
     * Garbage collection runs before the next map and enemy set are built, so the old ones can be
     * freed first.
     */
    private void CloseLevelFinished() {
        System.gc();  
        if (FrameWork.iLevel <= 6)
            CloseGamePrepare();
        // Set after the map load so the player's first cell row comes from the new map.
        cell_row = FrameWork.iLevelRow - 2;
    }

    /**
     * For levels up to 6 it waits for the dialog to end. Past 6 it waits for a key or for the
     * story to finish scrolling (showDelay 70), and in both cases it starts the next scene with
     * state 51.
     */
    private int RunningLevelFinished(){
        int iReturn = -1;
        if (FrameWork.iLevel <= 6) {
            if (dialogEnd) {
                // Progress is saved only when this level is beyond the highest level recorded in
                // frameWork.iExistLevel.
                if (FrameWork.iLevel > frameWork.iExistLevel)
                    frameWork.SaveGame();
                
                dialogEnd = false;
                
                frameWork.iLoadScene = FrameWork.iLevel;
                FrameWork.bGameRunning = true;
                gameStateNew = 51;
                return 1;
            }
        } else {
            if (FrameWork.iKeyPressed != 0 || showDelay >= 70) {
                showDelay = 0;
                frameWork.iLoadScene = FrameWork.iLevel;
                FrameWork.bGameRunning = true;
                gameStateNew = 51;
                return 1;
            }
        }
        return iReturn;
    }

    /**
     * Levels 2 to 6 show one dialog line for the level just reached; past 6 it scrolls the final
     * story on a black screen.
     */
    private void PaintLevelFinished(Graphics g) {
        if (FrameWork.iLevel <= 6) {
            String show[] = new String[1];
            switch (FrameWork.iLevel) {
                case 2:
                    show[0] = "老人：不错，你通过了最初的考验。看来你是条挺坚毅的虫子，经过这次锻炼，你的虫性开始蜕变，龙性开始苏醒。现在你是金虫了，每一次蜕变，你的能力和生命都会增加。好了，开始下一道考验吧。";
                    break;
                case 3:
                    show[0] = "老人：现在你的虫性已经完全消失，你变成了一条青蛇（小青~~~~~~^_^），你的龙性苏醒得特别快，而且要求醒来的愿望也特别强烈。过去我真是低估你了。下一道考验会很难，你准备吧。";
                    break;
                case 4:
                    show[0] = "老人：通过了一半的考验，你现在是金蛇了。我仿佛已经听到龙的啸声在云霄中向你召唤。虫虫里的勇士啊，继续你的步伐。";
                    break;
                case 5:
                    show[0] = "老人：抛弃了半虫半龙的蛇身，你化成一条真正的龙。龙的血液现在流遍了你的全身，你应该感到荣誉，同时也应该为自己的勇敢而自豪。但是你要记住，你现在只是条青龙，还是龙族里最低级的。";
                    break;
                case 6:
                    show[0] = "老人：来吧，英雄般的孩子，战胜了我，你就能变成真正的神龙。";
                    break;
            }
            // The single-line array becomes the dialog source, so paintDialog's sentence test ends
            // the dialog after this line.
            dialog_context = show;
            
            if (iSentence < dialog_context.length) 
                paintDialog(g, dialog_context[iSentence]);
            else
                dialogEnd = true;
        } else {
            //paint final story
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, FrameWork.iWidth, FrameWork.iHeight);
            
            // Drawing stops at 70, but the screen is still cleared each frame until
            // RunningLevelFinished moves on.
            if (showDelay < 70) {
                String show = "大地在神龙的咆哮中颤抖，现在世间所有的光亮都聚集在了你的身上。新的神龙诞生了，那就是你。飞到天空中去吧，那里有一个全新的世界在等着你。";
                // This is the number of 7-character lines, rounded up: a 15-character text gives
                // (14 / 7) + 1 = 3.
                int n = (show.length() - 1) / 7 + 1;    
                
                g.setColor(255, 255, 255);

                for (int i = 0; i < n; i++) {
                    if (show.length() > 7) {
                        // Each line is 20 pixels below the one before, and the whole block rises 5
                        // pixels per showDelay count; at 70 it has risen 350 pixels.
                        g.drawString(show.substring(0, 7), 5, 100 + i * 20 - showDelay * 5, 20);
                        show = show.substring(7);
                    } else {
                        g.drawString(show.substring(0), 5, 100 + i * 20 - showDelay * 5, 20);
                    }
                }               
                
                // showDelay goes up only on every third tick, so the scroll moves at a third of
                // the frame rate.
                if(FrameWork.iTick % 3 == 0) {
                    showDelay++;
                }
            }
        }
    }

    private void OnKeyPressedLevelFinished() {
    
    }

    private void OnKeyReleasedLevelFinished() {
    
    }
    
    //Pause
    private void InitPause() {

    }

    private void ClosePause() {
        
    }

    private int RunningPause() {
        int iReturn = -1;
        return iReturn;
    }

    /**
     * Only the text is drawn, so whatever the last frame left stays behind it.
     */
    private void PaintPause(Graphics g) {
        g.setColor(0x000000);
        g.drawString("游戏暂停",10, 10, 20);
    }
    
    private void OnKeyPressedPause() {
        // Key 5 both pauses (in OnKeyPressedInGame) and resumes here.
        if(FrameWork.iKeyPressed == 5) {
            gameStateNew = 51;
        }
    }
    private void OnKeyReleasedPause() {
    
    }
    
    //Quit
    private void InitQuitInGame() {
        // Two choices are shown, the str2Draw entries at 11 + 1 and 11 + 2, and the cursor starts
        // on the first.
        iQuitPos = 1;
        iQuitItem = 2;
    }

    /**
     * Keys 4 and 6 move between the two choices, key 3 goes back to play (returning 5), and keys 1
     * and 10 confirm the choice.
     */
    private int RunningQuitInGame() {
        int iReturn = -1;
        
        switch(FrameWork.iKeyPressed) {
            case 4:
                FrameWork.iKeyPressed = 0;
                // The lower limit is 3 - iQuitItem = 1, so the cursor stays at 1 or 2.
                if(iQuitPos > 3 - iQuitItem) {
                    iQuitPos--;
                }
                break;
            case 6:
                FrameWork.iKeyPressed = 0;
                if(iQuitPos < 2)
                    iQuitPos++;
                break;
            case 3:
                FrameWork.iKeyPressed = 0;
                gameStateNew = 51;
                iReturn = 5;
                break;
            case 1:
            case 10:
                FrameWork.iKeyPressed = 0;
                // Choice 1 asks the caller for scene 0 and returns 1; choice 2 resumes play like
                // key 3.
                switch(iQuitPos) {
                    case 1:
                        CloseInGame();
                        frameWork.iLoadScene = 0;
                        iReturn = 1;
                        break;
                    case 2:
                        gameStateNew = 51;
                        iReturn = 5;
                        break;
                }
                break;
        }
        
        return iReturn;
    }
    
    /**
     * Centres a box with the choices spread out across its width and draws the selected choice in
     * white on a black bar.
     */
    private void PaintQuitInGame(Graphics g) {  
        int allWidth = 0;
        int distance = 0;
        int padding = 0;
        
        for (int i = 3 - iQuitItem; i < 3; i++) {
            // Adds up the widths of the choices shown, the str2Draw entries 12 and 13 when
            // iQuitItem is 2.
            allWidth += FrameWork.currentFont.stringWidth(FrameWork.str2Draw[11 + i]);
        }
        // The space left over is shared into iQuitItem + 1 equal gaps. For example, a width of 176
        // with 56 pixels of text gives (176 - 56) / 3 = 40.
        distance = (FrameWork.iWidth - allWidth) / (iQuitItem + 1);
        
        g.setColor(255,255,255);
        // The shift binds last, so the box top is (iHeight - 3h) / 2 for font height h: a box 3h
        // tall, centred on the screen.
        g.fillRect(distance >> 1, FrameWork.iHeight - (FrameWork.currentFont.getHeight() << 1) - FrameWork.currentFont.getHeight() >> 1,
                FrameWork.iWidth - distance, (FrameWork.currentFont.getHeight() << 1) + FrameWork.currentFont.getHeight());
        g.setColor(0x000000);
        g.drawRect(distance >> 1, FrameWork.iHeight - (FrameWork.currentFont.getHeight() << 1) - FrameWork.currentFont.getHeight() >> 1,
                FrameWork.iWidth - distance, (FrameWork.currentFont.getHeight() << 1) + FrameWork.currentFont.getHeight());
        
        //x of the selected item
        padding = distance;
        // The selected x is the first gap plus, for each choice before it, its width and one more
        // gap; the same sum places the text in the loop below.
        for (int i = 3 - iQuitItem; i < iQuitPos; i++) {
            padding = padding + distance + FrameWork.currentFont.stringWidth(FrameWork.str2Draw[11 + i]);
        }
        int selectedX = padding;
        
        g.setColor(0x000000);
        padding = distance;
        g.setFont(FrameWork.currentFont);
        for (int i = 3 - iQuitItem; i < 3; i++) {
            g.setColor(0x000000);
            g.drawString(FrameWork.str2Draw[11 + i], padding, FrameWork.iHeight - FrameWork.currentFont.getHeight() >> 1, 20);
            padding = padding + distance + FrameWork.currentFont.stringWidth(FrameWork.str2Draw[11 + i]);
        }
        // The black bar has a 2-pixel margin around the selected text, which is then drawn over it
        // in white.
        g.fillRect(selectedX - 2, (FrameWork.iHeight - FrameWork.currentFont.getHeight() >> 1) - 2,
                FrameWork.currentFont.stringWidth(FrameWork.str2Draw[11 + iQuitPos]) + 4, FrameWork.currentFont.getHeight() + 4);
        g.setColor(0xffffff);
        g.drawString(FrameWork.str2Draw[11 + iQuitPos], selectedX,
                FrameWork.iHeight - FrameWork.currentFont.getHeight() >> 1, 20);
    }
    
    private void OnKeyPressedQuitInGame() {
    
    }
    
    private void OnKeyReleasedQuitInGame() {
    
    }
    
    public int throwDice(int iMax) {
        // The remainder lies between -(iMax - 1) and iMax - 1, so Math.abs never meets
        // Integer.MIN_VALUE and the result is 0 to iMax - 1; for example, -7 % 4 = -3 gives 3.
        return Math.abs(FrameWork.rnd.nextInt() % iMax);
    }
    
    /**
     * Draws one dialog line in a box along the bottom of the screen, wrapped every 9 characters
     * and paged 3 lines at a time. A press of key 10 or key 1 either shows the next page or moves
     * to the next line, so this paint call also moves the dialog on.
     */
    private void paintDialog(Graphics g, String text) {
        int x = 0, n;
        
        g.setColor(0x00C800);
        // The clip keeps the text lines above and below the current page from showing outside the
        // box.
        g.setClip(x,FrameWork.iHeight - height - 1, FrameWork.iWidth, height + 1);
        g.fillRect(x, FrameWork.iHeight - height, FrameWork.iWidth, height);
        g.setColor(0x2CEB79);
        g.drawRect(x, FrameWork.iHeight - height, FrameWork.iWidth - 1, height - 1);
        g.drawRect(x + 1, FrameWork.iHeight - height - 1, FrameWork.iWidth - 3, height - 1);
        g.setColor(255, 255, 255);
        g.setFont(FrameWork.smallTextFont);

        String currentText = text;
        int size = 9;
        // Gives one more line than full 9-character chunks: 20 characters make 3 lines (9, 9, 2);
        // 18 characters also make 3, the last of them empty.
        n = (text.length() / size) + 1;
        for (int i = 0; i < n; i++) {
            if (currentText.length() > size) {
                // Lines before iPage get a negative offset and fall above the clip, which is how
                // paging hides them.
                g.drawString(currentText.substring(0, size), x + 5, FrameWork.iHeight - height + (i - iPage) * 15 + 1, 20);
                currentText = currentText.substring(size);
            } else {
                g.drawString(currentText.substring(0), x + 5, FrameWork.iHeight - height + (i - iPage) * 15 + 1, 20);
                currentText = "";
                // The page is marked as finished once the last line lands within the box's 3
                // visible rows.
                if (i - iPage < height / 15)
                    pageEnd = true;
            }
        }
        
        // A 40-character line has 5 rows: on page 0 the last row sits at offset 4, so a key sets
        // iPage to 3; then it sits at 1, pageEnd is set, and the next key moves to the next line.
        if (FrameWork.iKeyPressed == 10 || FrameWork.iKeyPressed == 1) {
            FrameWork.iKeyPressed = 0;
            if (iSentence < dialog_context.length) {
                if (!pageEnd)
                    iPage += height / 15;
                else {
                    iSentence++;
                    iPage = 0;
                    pageEnd = false;
                }
            }
        }
    }
     
    /**
     * Builds the equipment menu when state 90 starts. It stores the live ammo count back into its
     * weapon's stock first, so choosing the same weapon again in OnKeyPressedGameMenu gets the
     * same count.
     */
    public void InitGameMenu() {
        //to save the bullet number
        switch (currentWeapon) {
            case 2:
                iGunNumber = currentBulletNumber;
                break;
            case 3:
                iBigGunNumber = currentBulletNumber;
                break;
        }
        // An empty gun or heavy gun falls back to the wave weapon, so the cursor never starts on
        // an unusable row.
        if (currentBulletNumber == 0)            //if there is no bullet
            currentWeapon = 1;
        
        menuItem[0] = "头街:     " + name;
        menuItem[1] = "波动拳  " + FrameWork.iLevel + "级";
        menuItem[2] = "重机枪  " + iGunNumber;
        menuItem[3] = "火箭炮  " + iBigGunNumber;
        menuItem[4] = "防弹衣  " + iJacketNumber;
        menuItem[5] = "急救包  " + iPackageNumber;
        
        // All rows are reset to black, then empty stocks are shown in white, which also makes them
        // unselectable because paintFrame only stops on zero.
        for (int i = 0; i < color.length; i++) {
            color[i] = 0x000000;
        }
        if (iGunNumber == 0) color[2] = 0xffffff;
        if (iBigGunNumber == 0) color[3] = 0xffffff;
        if (iJacketNumber == 0) color[4] = 0xffffff;
        if (iPackageNumber == 0) color[5] = 0xffffff;
        // The current row is blue and nonzero, so the search in paintFrame passes over it;
        // oldWeapon keeps it so a cancel can restore it.
        color[currentWeapon] = 0x0000ff;
        
        oldWeapon = currentWeapon;            //for menu
    }
    
    public void CloseGameMenu() {
        
    }
    
    public int RunningGameMenu() {
        int iReturn = -1;
                
        return iReturn;
    }
    
    /**
     * Draws the playing scene under a panel on the right, 76 pixels wide and 78 from the right
     * edge, then the rows and the cursor frame.
     */
    void PaintGameMenu(Graphics g) {
        PaintInGame(g);
        
        int x = FrameWork.iWidth - 78;
        int width = 76;
        g.setClip(0,0,FrameWork.iWidth,FrameWork.iHeight);
        g.setColor(0x00C800);
        g.fillRoundRect(x, 0, width, FrameWork.iHeight - 15, 10, 10);
        g.setColor(0xECFD53);
        g.drawRoundRect(x, 0, width, FrameWork.iHeight - 15, 10, 10);
        g.fillRect(x + 1, 1, width - 2, 14);
        
        paintMenuItem(g, menuItem, x + 5);
        paintFrame(g, x + 4);
    }
    

    //图像/帧
    void paintFrame(Graphics g,int x){
        // Moves the menu cursor up (key 2) or down (key 8) to the nearest row with colour 0, then
        // draws the cursor frame around the current row.
        int index = 0;
        g.setColor(0x0000ff);
        switch (FrameWork.iKeyPressed) {
            case 2:
                FrameWork.iKeyPressed = 0;
                if (currentWeapon > 1) {
                    // The search stops before row 0, so the title row is never chosen; if no row
                    // is free, index stays 0 and nothing changes.
                    for (int i = currentWeapon - 1; i > 0; i--) {
                        if (color[i] == 0) {
                            index = i;
                            break;
                        }
                    }
                    if (index != 0) {
                        color[currentWeapon] = 0;
                        currentWeapon = index;
                        color[currentWeapon] = 0xff;
                    }
                }
                //把当前武器设成上面一个
                break;
            case 8:
                FrameWork.iKeyPressed = 0;
                // The search runs to menuItem.length - 1 = 5. For example, from weapon 1 with the
                // gun stock empty (row 2 white), key 8 stops on row 3.
                if(currentWeapon < menuItem.length) {
                    for (int i = currentWeapon + 1; i < menuItem.length; i++) {
                        if (color[i] == 0) {
                            index = i;
                            break;
                        }
                    }
                    if (index != 0) {
                        color[currentWeapon] = 0;
                        currentWeapon = index;
                        color[currentWeapon] = 0xff;
                    }
                }                
                //把当前武器设成下面一个
                break;
        }
        // Rows are 16 pixels apart here and in paintMenuItem, so currentWeapon * 16 frames the
        // chosen row.
        g.drawRoundRect(x - 1, currentWeapon * 16, 70, 16, 5, 5);
    }

    /**
     * Draws each row in its own colour from color, 16 pixels apart and 2 pixels below the frame
     * top.
     */
    public void paintMenuItem(Graphics g, String[] item, int x){        
        g.setFont(FrameWork.smallTextFont);
        for(int i=0;i<item.length;i++){
            g.setColor(color[i]);
            g.drawString(item[i],x,i * 16 + 2, 20);
        }
    }
    
    /**
     * A confirm (key 1 or 10) uses a jacket or a first-aid package and then goes back to the
     * previous weapon, or equips a weapon; key 3 cancels. Both go back to play.
     */
    public void OnKeyPressedGameMenu() {
        switch(FrameWork.iKeyPressed) {
            case 1:
            case 10:
                switch (currentWeapon) {
                    case 4:
                        currentWeapon = oldWeapon;
                        // The stock drops only while positive; iProtect is set to 10 either way.
                        if (iJacketNumber > 0) iJacketNumber--;
                        iProtect = 10;
                        break;
                    case 5:
                        currentWeapon = oldWeapon;
                        if (iPackageNumber > 0) iPackageNumber--;
                        // HP is capped at maxHP: for example, 70 becomes 120 and then 100.
                        currentHP += 50;
                        if (currentHP > maxHP) {
                            currentHP = maxHP;
                        }
                        break;
                }
                
                //like bullet->currentBulletNumber
                switch (currentWeapon) {
                    case 1:
                        currentBulletNumber = iBoDongBunmber;
                        break;
                    case 2:
                        currentBulletNumber = iGunNumber;
                        break;
                    case 3:
                        currentBulletNumber = iBigGunNumber;
                        break;
                }
                // Loads the weapon's stock into the live count and rebuilds the bullet pool, which
                // clears any bullets in flight.
                setType(currentWeapon);
                
                gameStateNew = 51;              

                FrameWork.iKeyPressed = 0;
                break;
            case 3:
                // The cursor may have moved; putting oldWeapon back undoes that, and the bullet
                // pool is left as it was.
                currentWeapon = oldWeapon;            //for menu
                gameStateNew = 51;              

                FrameWork.iKeyPressed = 0;
                break;
        }
    }
    
    public void paintLaqi(Graphics g) {
        g.setClip(x, y - 2, 24, 24);
        // A hit skips exactly one frame of drawing and clears the flag, which makes the sprite
        // flicker.
        if(beAttacked) {
            beAttacked = false;
        } else {
            // The sheet is shifted so that the 24 x 24 clip shows column pic_column of row
            // direction.
            g.drawImage(FrameWork.imgAll[5], x - pic_column * 24, y - 2 - direction * 24, 20);
        }
    }
    
    /**
     * Draws the HUD in screen coordinates: the HP bar, the protection marker, the weapon icon and
     * the score.
     */
    private void paintState(Graphics g) {
        g.setClip(0, 0, FrameWork.iWidth, FrameWork.iHeight);
        g.setColor(0);
        g.drawString("HP:", 0, 0, 20);
        // The bar is half scale: with maxHP 100 the outline is 51 wide and HP 60 fills 30 pixels.
        g.drawRect(20, 0, (maxHP >> 1) + 1, 12);
        g.setColor(255, 0, 0);
        g.fillRect(21, 1, currentHP >> 1, 11);
        if (iProtect > 0) {
            g.setColor(255, 255, 255);
            g.setFont(FrameWork.tinyTextFont);
            g.drawRect(24 + (maxHP >> 1), 0, 12, 12);
            g.drawString("防", 24 + (maxHP >> 1), 0, 20);
            g.setFont(FrameWork.currentFont);
        }
        // With maxHP 100 the icon's 16 x 16 clip starts at x = 88 and the score at x = 108.
        g.setClip(38 + (maxHP >> 1), 0, 16, 16);
        
        switch (currentWeapon) {
            case 1:
                // The offsets select frames 7, 11 and 1 of imgAll[7], the same frames
                // runningBullet uses for each weapon's right-moving bullet.
                g.drawImage(FrameWork.imgAll[7], 38 + (maxHP >> 1) - 112, 0, 20);
                break;
            case 2:
                g.drawImage(FrameWork.imgAll[7], 38 + (maxHP >> 1) - 176, 0, 20);
                break;
            case 3:
                g.drawImage(FrameWork.imgAll[7], 38 + (maxHP >> 1) - 16, 0, 20);
                break;
        }
        
        g.setClip(0, 0, FrameWork.iWidth, FrameWork.iHeight);
        g.setColor(0);
        g.setFont(FrameWork.bigTextFont);
        g.drawString("" + FrameWork.iScore, 58 + (maxHP >> 1), 0, 20);
        
        g.setFont(FrameWork.currentFont);
    }
    
    /**
     * Moves the player one cell left or right over 4 ticks of 6 pixels, after a key 4 or 6 press,
     * and builds up strength while walking.
     */
    void runningMove() {
        if (strength > 0) {
            // Strength is reduced before it is raised, so walking gains 5 a tick: 0, 10, 15 and so
            // on up to 60, then it swings between 60 and 65.
            strength -= 5;
        }
        
        if(moveKey) {
            if (FrameWork.iKeyPressed != 0) {
                switch (FrameWork.iKeyPressed) {
                    case 4:
                        moveKey = false;
                        direction = 0;
                        break;
                    case 6:
                        moveKey = false;
                        direction = 1;
                        break;
                }
                
                if (currentWeapon == 1)
                    pic_column = 0;
                else
                    pic_column = 1;
            }
        }

        if (!moveKey && moveStep > 0) {
            // No strength is gained while falling, so a walk off a ledge does not charge the jump.
            if (strength < 60 && !drop) {
                strength += 10;
            }
            
            // The walk frames 3 and 4 take turns each tick.
            if (pic_column == 4)
                pic_column = 3;
            else
                pic_column = 4;
            
            switch(direction) {
                case 0:
                    // The player tests the cell 4 pixels left of its x. Division truncates toward
                    // zero, so any x from 0 to 27 gives column 0.
                    if (canMoveLeft(cell_row, (x - 4) / 24)) {
                        if (cell_column <= 0) {
                            // At the left edge, steps are taken only while x is at least 6, so x
                            // never goes below 0.
                            if (x >= 6) {
                                x -= 6;
                            }
                        } else {
                            if ((!drop || (drop && canMoveLeft(cell_row, (x - 4) / 24))) && x >= 6) {
                                x -= 6;
                            }
                        }
                        
                        moveStep--;
                    } else {
                        // A blocked step ends the walk at once and lets the next key press start a
                        // new one.
                        moveKey = true;
                        moveStep = 1;
                    }
                    break;
                case 1:
                    // The player tests the cell right of its x.
                    if (canMoveRight(cell_row, x / 24 + 1)) {
                        // The right edge stops x at (iLevelColoum - 1) * 24, the last column,
                        // although moveStep still counts down.
                        if (x < (FrameWork.iLevelColoum - 1) * 24) {
                            x += 6;
                        }
                        
                        moveStep--;
                    } else {
                        moveKey = true;
                        moveStep = 4;
                    }
                    break;                    
            }
        } else {
            // When moveStep reaches 0, or no walk is in progress, the walk is reset so the next
            // key can start one.
            moveKey = true;
            moveStep = 4;
        }
    }
    
    void paintStrength(Graphics g) {
        g.setClip(0, 0, FrameWork.iWidth, FrameWork.iHeight);
        g.setColor(255, 255, 255);
        // The outline is 66 wide, which fits the largest strength of 65, and is centred for a
        // 60-pixel bar.
        g.drawRect((FrameWork.iWidth - (60) >> 1) - 1, FrameWork.iHeight - 11, 66, 10);
        g.setColor(200, 200, 50);
        g.fillRect((FrameWork.iWidth - (60) >> 1), FrameWork.iHeight - 10, strength, 9);
    }
    
    /**
     * A key 2 press starts a jump only when the player stands on solid ground and no jump is in
     * progress. Each tick rises by steps - jumpStep pixels until steps ticks have passed or the
     * cell above blocks it.
     */
    void runningJump() {
        if (jumpKey && canStand(cell_row, cell_column)) {
            if (FrameWork.iKeyPressed != 0) {
                switch (FrameWork.iKeyPressed) {
                    case 2:
                        FrameWork.iKeyPressed = 0;
                        jumpKey = false;
                        //the more strength, the higher the jump
                        if (strength < 15) {
                            steps = 8;
                        } else if (strength < 30) {
                            steps = 12;
                        } else {
                            steps = 16;
                        }
                        break;
                }
            }
        }
        
        // The total rise is steps(steps + 1) / 2 if nothing blocks it: 36 pixels for 8 steps, 78
        // for 12 and 136 for 16.
        if (!jumpKey && jumpStep < steps) {
            pic_column = 6;
            if (canUp(cell_row, cell_column)) {
                y -= steps - jumpStep;
                jumpStep++;
            } else {
                // Hitting a ceiling ends the jump at once and clears steps; runningDrop then takes
                // over on the next tick.
                jumpKey = true;
                jumpStep = 0;
                steps = 0;
            }
        } else {
            jumpKey = true;
            jumpStep = 0;
        }
    }
    
    /**
     * Drops the player when the cell below the sprite's centre is not solid and no jump is in
     * progress, falling faster each tick.
     */
    void runningDrop() {
        drop = false;
        int column = (x + 12) / 24;
        if (!canStand(cell_row, column) && jumpKey) {
            //falling speeds up every tick
            y += iDropSpeed + 2;
            // The fall grows by one pixel a tick: 2, 3, 4 and 5 pixels make 14 pixels over four
            // ticks.
            iDropSpeed++;
            pic_column = 6;
            drop = true;
        } else {
            iDropSpeed = 0;
        }
    }
    
    /**
     * Picks up the item in the player's cell, if any, and clears the cell so it is taken only
     * once; rows outside the map are skipped.
     */
    void runningItem() {
        if (cell_row < 0 || cell_row > FrameWork.iLevelRow - 1) {
            return;
        }
        
        switch (frameWork.iLevelScn[cell_row][cell_column]) {
            case 1:
                frameWork.iLevelScn[cell_row][cell_column] = 0;
                // Packages are capped at 10.
                iPackageNumber++;
                if (iPackageNumber > 10) iPackageNumber = 10;
                break;
            case 6:
                frameWork.iLevelScn[cell_row][cell_column] = 0;
                // Ammo pickups give 10 to 39 units to the weapon in hand, through
                // addBulletOrJacket.
                addBulletOrJacket(throwDice(30) + 10);
                break;
        }
    }
    
    /**
     * Works out the scroll offsets from the player's position and moves the Graphics origin by
     * them, so the map and sprites below draw in map coordinates.
     */
    void scrollMap(Graphics g) {
        if (cell_column < FrameWork.iLevelColoum - 4 && x >= 24 && cell_column < FrameWork.iLevelColoum - 2) {
            // The player is kept at screen x = 24 until the last four columns: x = 120 gives -96,
            // so the sprite is drawn at 24.
            iScorllX = -x + 24;
        }
        
        // Levels 1, 3, 5 and 6 start scrolling up once y reaches 12, and levels 2 and 4 once it
        // reaches 72, keeping the player at that screen height.
        switch (FrameWork.iLevel) {
            case 5:
            case 6:
            case 3:
            case 1:
                if (y <= 12) {
                    iScrollY = -y + 12;
                }
                break;
            case 2:
            case 4:
                if (y <= 72) {
                    iScrollY = -y + 72;
                }
                break;
        }
        
        g.translate(iScorllX, iScrollY);
    }
    
    /**
     * Draws the three tile layers for a window of cells around the player, from 6 cells before it
     * to 5 after, cut at the map edges.
     */
    void paintMap(Graphics g) {
        int x = 0, y = 0, row, column, n = 6;

        int startRow;
        // If cell_row is negative, the window starts at row 0 and covers fewer rows.
        if (cell_row - n >= 0)
            startRow = cell_row - n;
        else
            startRow = 0;
        
        int startColumn;
        if (cell_column - n >= 0)
            startColumn = cell_column - n;
        else
            startColumn = 0;

        int endRow;
        if (cell_row + n > FrameWork.iLevelRow)
            endRow = FrameWork.iLevelRow;
        else
            endRow = cell_row + n;

        int endColumn;
        if (cell_column + n > FrameWork.iLevelColoum) {
            endColumn = FrameWork.iLevelColoum;
        } else {
            endColumn = cell_column + n;
        } 

        for(row = startRow; row < endRow; row++) {
            for(column = startColumn; column < endColumn; column++){            
                x = column * 24;
                // The map's bottom row lines up with the bottom of the screen: the last row is
                // drawn at iHeight - 24, the same formula the Enemy constructor uses for enemy_y.
                y = -(FrameWork.iLevelRow * 24 - FrameWork.iHeight) + row * 24;
                g.setClip(x,y,24,24);
                // Each tile code picks a 24-pixel column of a tile strip: code 3 at column 2 draws
                // the strip at 48 - 72 = -24, so the clip shows strip pixels 72 to 95.
                g.drawImage(FrameWork.imgAll[3], x - frameWork.iLevelMap[row][column] * 24, y, 20);
                g.drawImage(FrameWork.imgAll[4], x - frameWork.iLevelScn[row][column] * 24, y, 20);
                g.drawImage(FrameWork.imgAll[4], x - frameWork.iLevelScn2[row][column] * 24, y, 20);
            }
        }
    }
    
    //wave fist picks up a jacket, guns pick up bullets up to their limit
    public void addBulletOrJacket(int value){
        
        // Sends an ammo pickup to the weapon type set by setType: the wave weapon turns it into
        // one jacket (up to 10), the gun adds ammo up to 99, and the heavy gun up to 60.
        switch (type) {
            case 1:
                if (iJacketNumber < 10)
                    iJacketNumber++;
                break;
            case 2:
                currentBulletNumber += value;
                if (currentBulletNumber > 99) currentBulletNumber = 99;
                break;
            case 3:
                currentBulletNumber += value;
                if (currentBulletNumber > 60) currentBulletNumber = 60;
                break;
        }
    }
    
    //bullet type to set the model of bullet
    void setType(int type) {
        // Sets damage, range and pool size for weapon type 1, 2 or 3, and makes a new pool with
        // every slot free.
        this.type = type;
        
        int bullet = 0;
        switch (this.type) {
            case 1:
                bullet = 1;
                // The wave weapon has one slot and 5 cells of range, and its damage grows with the
                // level: 12 on level 1, 22 on level 6.
                attack = 10 + (FrameWork.iLevel << 1);
                distance = 5;
                break;
            case 2:
                // The guns get one slot per screen-width cell and the same range in cells: a width
                // of 176 gives 7 slots and 168 pixels of range.
                bullet =  FrameWork.iWidth / 24;
                attack = 20;
                distance =  bullet;
                break;
            case 3:
                bullet =  FrameWork.iWidth / 24;
                attack = 40;
                distance =  bullet;
                break;
        }

        bulletX = new int[bullet];
        bulletY = new int[bullet];
        initX = new int[bullet];
        initY = new int[bullet];
        bulletState= new int[bullet];
        bulletDirection = new int[bullet];
        for (int i = 0; i < bulletState.length; i++) {
            bulletState[i] = 3;
        }
    }
    
    /**
     * While key 1 is held and ammo remains, it launches free slots one after another, then moves
     * every flying bullet 10 pixels, ends it at its range and checks it against live enemies.
     */
    void runningBullet(int key, int x, int y) {
        if (currentBulletNumber > 0 && key == 1) {
            if (currentWeapon == 1)
                pic_column = 5;
            else {
                if(jumpKey)
                    pic_column = 2;
                else
                    pic_column = 7;
            }
            
            switch (direction) {
                case 1:
                    // Shots leave 10 pixels right of x when facing right and 8 pixels below y
                    // either way.
                    x += 10;
                    break;
            }
            y += 8;
            // Every free slot is parked at the muzzle each tick, so it launches from the current
            // position.
            for (int i = 0; i < bulletState.length; i++) {
                if (bulletState[i] == 3) {
                    bulletX[i] = x;
                    bulletY[i] = y;
                    initX[i] = x;
                    initY[i] = y;
                    bulletDirection[i] = direction;
                }
            }
            if (bulletState[0] == 3) 
                bulletState[0] = 1;
            
            // A slot launches only once the one before it is more than 10 pixels away. With the
            // player standing still, slot 1 follows on the third tick, so shots are spaced about
            // 20 pixels apart.
            if (bulletState.length > 1) {
                for (int i = 1; i < bulletState.length; i++) {
                    if (Math.abs(bulletX[i - 1] - bulletX[i]) > 10) {
                        bulletState[i] = 1;
                    }
                }
            }
        }
        
        for (int i = 0; i < bulletState.length; i++) {
            if (bulletState[i] == 1) {
                switch (bulletDirection[i]) {
                    case 0:
                        switch (currentWeapon) {
                            case 1:
                                pic_bullet = 5;
                                break;
                            case 2:
                                pic_bullet = 10;
                                break;
                            case 3:
                                pic_bullet = 2;
                                break;
                        }
                        bulletX[i] -= 10;
                        break;
                    case 1:
                        switch (currentWeapon) {
                            case 1:
                                pic_bullet = 7;
                                break;
                            case 2:
                                pic_bullet = 11;
                                break;
                            case 3:
                                pic_bullet = 1;
                                break;
                        }
                        bulletX[i] += 10;
                        break;
                }
                
                // At 10 pixels a tick, the wave weapon's 120-pixel range takes 12 ticks. Ending a
                // shot uses up one unit of ammo, floored at 0.
                if (Math.abs(bulletX[i] - initX[i]) >= distance * 24) {
                    bulletState[i] = 3;
                    currentBulletNumber--;
                    if (currentBulletNumber <= 0) {
                        currentBulletNumber = 0;
                    }
                }
                
                // Only enemies in state 1 are hit. A hit sets the slot to 2, costs one unit of
                // ammo, takes attack off the enemy's HP and adds one to the score.
                for (int j = 0; j < enemy.length && enemy[j] != null; j++) {
                    if (enemy[j].enemy_state == 1 && collide(enemy[j].enemy_x, enemy[j].enemy_y, 16, 20, bulletX[i], bulletY[i], 8, 12)) {
                        bulletState[i] = 2;
                        currentBulletNumber--;
                        if (currentBulletNumber <= 0) {
                            currentBulletNumber = 0;
                        }
                        enemy[j].enemy_hp -= attack;
                        FrameWork.iScore++;
                    }
                }
            }
        }
    }
    
    /**
     * Boxes that only touch still count as overlapping: x1 = 0 with width 16 and x2 = 16 give 16 <
     * 16, which is false, so the result is true.
     */
    boolean collide(int x1,int y1,int width1,int height1,int x2,int y2,int width2,int height2){
        if( x1 + width1 < x2 ||
            x2 + width2 < x1 ||
            y1 + height1 < y2 ||
            y2 + height2 < y1 )
            return false;
        else
            return true;
    }
        
    /**
     * Draws flying bullets with the shared frame and each hit once as an impact frame, then frees
     * the slot. A hit slot can be fired again only after this has drawn it.
     */
    public void paintBullet(Graphics g) {
        for (int i = 0; i < bulletState.length; i++) {
            g.setClip(bulletX[i],bulletY[i], 16, 16);
            switch (bulletState[i]) {
                case 1:
                    g.drawImage(FrameWork.imgAll[7], bulletX[i] - pic_bullet * 16, bulletY[i], 20);
                    break;
                case 2:
                    int b = -1;
                    switch (currentWeapon) {
                        case 1:
                            b = 9;
                            break;
                        case 2:
                        case 3:
                            b = 4;
                            break;
                    }
                    
                    g.drawImage(FrameWork.imgAll[7], bulletX[i] - b * 16, bulletY[i], 20);
                    bulletState[i] = 3;
                    break;
            }
        }
    }
    
    /**
     * Returns whether the tested cell is open to walk into. Rows above the map count as open; map
     * codes 1 and 6 to 11 and scenery codes 2 to 5, 9 and 11 block.
     */
    boolean canMoveRight(int row, int column) {
        if (row < 0)
            return true;
        
        boolean can = true;
        // column is the cell beside the mover that is tested.
        switch (frameWork.iLevelMap[row][column]) {            
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                can = false;
                break;
        }
         
        switch (frameWork.iLevelScn[row][column]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 11:
                can = false;
                break;
        }
        return can;
    }
    
    /**
     * Uses the same tests and codes as canMoveRight and gives the same result for the same cell.
     */
    boolean canMoveLeft(int row, int column) {
        if (row < 0)
            return true;
        
        boolean can = true;
        // column is the cell beside the mover that is tested.
        switch (frameWork.iLevelMap[row][column]) {            
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                can = false;
                break;
        }
         
        switch (frameWork.iLevelScn[row][column]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 11:
                can = false;
                break;
        }
        return can;
    }
    
    /**
     * Tests the cell above for a jump: only map code 1 and scenery codes 2 to 5, 9 and 11 block,
     * and rows above the map are open.
     */
    boolean canUp(int row, int column) {
        if (row < 0)
            return true;
        
        boolean can = true;
        
        // In row 0 there is no row above, so row 0 itself is tested.
        if (row > 0 ) row--;
        
        switch (frameWork.iLevelMap[row][column]) {            
            case 1:
                can = false;
                break;
        }
        
        switch (frameWork.iLevelScn[row][column]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 11:
                can = false;
                break;
        }
        return can;
    }
    
    /**
     * Tests whether the cell below can be stood on, from the map, scenery and second scenery
     * layers. Rows above the map have no ground, so anything there falls.
     */
    boolean canStand(int row, int column) {
        if (row < 0)
            return false;
        
        boolean can = false;
        
        // In the last row there is no row below, so the row itself is tested.
        if (row < FrameWork.iLevelRow - 1) row++;
        
        switch (frameWork.iLevelMap[row][column]) {            
            case 1:
            case 6:
            case 7:
            case 8:
                can = true;
                break;
        }
        
        switch (frameWork.iLevelScn[row][column]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 17:
                can = true;
                break;
        }
        switch (frameWork.iLevelScn2[row][column]) {
            case 14:
            case 15:
            case 16:
                can = true;
                break;
        }
        
        return can;
    }
    
    /**
     * One enemy: its stats, position, single bullet and the AI state used by ai(), which takes
     * turns between shooting, moving or jumping, falling and checking contact with the player.
     * Type 5 is the boss, with its own shot and drawing code.
     */
    class Enemy {
        //basic attribute
        int enemy_type;
        int enemy_hp;
        int enemy_maxHP;
        int enemy_attack;
        
        //enemy for painting or touch with laqi
        int enemy_x;
        int enemy_y;
        int enemy_pic_bullet;
        int enemy_pic_column;
        int enemy_pic_dead = -1;
        int enemy_direction;
        int enemy_state;
        int enemy_bulletX;
        int enemy_bulletY;
        int enemy_initBulletX;
        int enemy_initBulletY;
        int enemy_bulletState;
        int enemy_bulletDirection;
        
        //for AI
        int enemy_row;
        int enemy_column;
        int enemy_left_column;
        int enemy_right_column;
        int enemy_move_step;
        int enemy_jump_step;
        int enemy_drop_step;
        int enemy_shoot_step;
        int enemy_ai_step;
        int boss_init_bulletX;
        int boss_init_bulletY;
        int boss_bulletX;
        int boss_bulletY;
        int rate;
        
        //for AI
        boolean move_start;
        boolean jump_start;
        boolean enemy_drop;
        boolean shoot_start = true;
        
        /**
         * Sets the stats by type and places the enemy in the given cell, facing the given
         * direction, with its bullet free and a patrol range of 6 columns either side.
         */
        Enemy(int type, int row, int column, int direction) {
            enemy_type = type;
            
            switch(enemy_type) {
                case 1:
                    enemy_maxHP = 10;
                    enemy_attack = 5;
                    break;
                case 2:
                    enemy_maxHP = 20;
                    enemy_attack = 10;
                    break;
                case 3:
                    enemy_maxHP = 20;
                    enemy_attack = 20;
                    break;
                case 4:
                    enemy_maxHP = 10;
                    enemy_attack = 10;
                    break;
                case 5:
                    enemy_maxHP = 500;
                    enemy_attack = 30;
                    break;
            }
            enemy_hp = enemy_maxHP;
            enemy_state = 1;
            enemy_direction = direction;
            enemy_x = column * 24;
            // The same bottom-aligned formula as paintMap, so the enemy is drawn in the cell it
            // was placed in.
            enemy_y = FrameWork.iHeight - (FrameWork.iLevelRow - row) * 24;
            enemy_bulletX = enemy_x;
            enemy_bulletY = enemy_y + 8;
            enemy_bulletDirection = enemy_direction;
            enemy_bulletState = 3;
            
            //for AI
            enemy_row = row;
            enemy_column = column;
            // The patrol range is cut to the map: an enemy in column 2 gets a left limit of 0.
            enemy_left_column = enemy_column - 6;
            enemy_right_column = enemy_column + 6;
            if (enemy_left_column < 0) enemy_left_column = 0;
            if (enemy_right_column > FrameWork.iLevelColoum - 1) enemy_right_column = FrameWork.iLevelColoum - 1;
            
            // Boss shots start 20 pixels below the boss's top corner.
            boss_init_bulletX = enemy_x;
            boss_init_bulletY = enemy_y + 20;
        }
        
        //move
        void move_left(int steps) {
            // Walks one patrol step left over steps * 4 ticks of 6 pixels, then updates the column
            // and goes back to shooting. The frame changes every call, even when the enemy cannot
            // move.
            enemy_direction = 0;
            if (enemy_pic_column == 2)
                enemy_pic_column = 1;
            else
                enemy_pic_column = 2;
            
            if (move_start && enemy_column > enemy_left_column) {
                if (canMoveLeft(enemy_row, enemy_column - 1)) {
                    // With steps = 1 the enemy moves 4 times (24 pixels), and the column changes
                    // on the fifth call.
                    if (enemy_move_step < steps * 4) {
                        enemy_x -= 6;
                        enemy_move_step++;
                    } else {
                        enemy_move_step = 0;
                        enemy_column--;
                        shoot_start = true;
                        move_start = false;
                    }
                } else {
                    enemy_move_step = 0;
                    shoot_start = true;
                    move_start = false;
                }
            } else if (move_start) {
                // At the end of its patrol the enemy goes back to shooting, as when blocked.
                shoot_start = true;
                move_start = false;
            }
        }
        
        void move_right(int steps) {
            enemy_direction = 1;
            if (enemy_pic_column == 2)
                enemy_pic_column = 1;
            else
                enemy_pic_column = 2;
            
            if (move_start && enemy_column < enemy_right_column) {
                if (canMoveRight(enemy_row, enemy_column + 1)) {
                    if (enemy_move_step < steps * 4) {
                        enemy_x += 6;
                        enemy_move_step++;
                    } else {
                        enemy_move_step = 0;
                        enemy_column++;
                        shoot_start = true;
                        move_start = false;
                    }
                } else {
                    enemy_move_step = 0;
                    shoot_start = true;
                    move_start = false;
                }
            } else if (move_start) {
                // At the end of its patrol the enemy goes back to shooting, as when blocked.
                shoot_start = true;
                move_start = false;
            }
        }
        
        /**
         * Rises 6 pixels a tick for steps * 4 ticks, one row per 4 ticks: move_up(3) rises 72
         * pixels over 3 rows unless a ceiling stops it.
         */
        void move_up(int steps) {
            if (jump_start) {
                enemy_pic_column = 4;
                
                // Being mid-jump cancels any walk and puts the enemy in the shooting phase once
                // the jump ends.
                shoot_start = true;
                move_start = false;
                if (canUp(enemy_row, enemy_column)) {
                    if (enemy_jump_step < steps * 4) {
                        enemy_y -= 6;
                        enemy_jump_step++;
                        if (enemy_jump_step % 4 == 0) {
                            enemy_row--;
                        }
                    } else {
                        enemy_jump_step = 0;
                        shoot_start = true;
                        jump_start = false;
                    }
                } else {
                    enemy_jump_step = 0;
                    shoot_start = true;
                    jump_start = false;
                }
            }
        }
        
        /**
         * Falls 8 pixels a tick for 3 ticks, then updates the row on the fourth tick: 24 pixels
         * per row. It does nothing during a jump.
         */
        void drop() {
            enemy_drop = false;
            if (!canStand(enemy_row, enemy_column) && enemy_jump_step == 0) {
                if (enemy_drop_step < 3) {
                    enemy_y += 8;
                    enemy_drop_step++;
                } else {
                    enemy_drop_step = 0;
                    if (enemy_row < FrameWork.iLevelRow - 1) enemy_row++;
                }
                enemy_pic_column = 4;
                enemy_drop = true;
            }
        }
        
        //shoot
        void shoot() {
            // Type 1 never fires and goes straight to moving; types 2 to 4 fire with their own
            // left and right bullet frames; type 5 uses the boss shot.
            switch(enemy_type) {
                case 1:
                    //noshoot
                    if (shoot_start) {
                        shoot_start = false;
                        move_start = true;
                    }
                    break;
                case 2:
                    gun_shoot(10, 11);
                    break;
                case 3:
                    gun_shoot(2, 1);
                    break;
                case 4:
                    gun_shoot(5, 7);
                    break;
                case 5:
                    boss_shoot();
                    break;
            }
        }
        
        /**
         * Fires and moves the single bullet while shoot_start is set. A bullet that flies its full
         * range of iWidth pixels ends the shooting phase; a hit does not, so after the impact
         * frame is drawn the enemy fires again.
         */
        void gun_shoot(int left, int right) {
            //pic set
            if (shoot_start) {
                switch (enemy_type) {
                    case 2:
                    case 3:
                        enemy_pic_column = 0;
                        break;
                    case 4:
                        enemy_pic_column = 3;
                        break;
                }
                
                if (enemy_jump_step > 0) {
                    switch (enemy_type) {
                        case 2:
                        case 3:
                            enemy_pic_column = 5;
                            break;
                        case 4:
                            enemy_pic_column = 3;
                            break;
                    }
                }
                
                int x = enemy_x;
                switch (enemy_direction) {
                    case 1:
                        x = enemy_x + 10;
                        break;
                }

                // A new shot needs a free bullet and the player within iWidth - 24 pixels across;
                // otherwise the enemy stays in the shooting phase.
                if (enemy_bulletState == 3 && Math.abs(Game.this.x - enemy_x) < (FrameWork.iWidth - 24)) {
                    enemy_bulletX = x;
                    enemy_bulletY = enemy_y + 8;
                    enemy_initBulletX = x;
                    enemy_initBulletY = enemy_y + 8;
                    enemy_bulletDirection = enemy_direction;
                    enemy_bulletState= 1;
                }
                
                if (enemy_bulletState == 1) {
                    switch (enemy_bulletDirection) {
                        case 0:
                            enemy_pic_bullet = left;
                            enemy_bulletX -= 8;
                            break;
                        case 1:
                            enemy_pic_bullet = right;
                            enemy_bulletX += 8;
                            break;
                    }
                    if (collide(Game.this.x, Game.this.y, 16, 20, enemy_bulletX, enemy_bulletY, 8, 12)) {
                        enemy_bulletState = 2;
                        // While iProtect is above zero a hit does no damage; every hit lowers it,
                        // so a jacket's 10 takes ten hits.
                        if (iProtect <= 0) {
                            currentHP -= enemy_attack;
                            beAttacked = true;
                        }
                        iProtect--;
                    }
                    
                    if (Math.abs(enemy_bulletX - enemy_initBulletX) >= FrameWork.iWidth) {
                        enemy_bulletState = 3;
                        
                        shoot_start = false;
                        move_start = true;
                    }
                }                
            }

        }
        
        /**
         * Aims one shot at a time, from a fixed point on the boss, toward the player. It also
         * deals contact damage and marks the boss as dying when its HP is gone.
         */
        void boss_shoot() {     
            if (enemy_state == 1) {
                if (enemy_bulletState == 3) {
                    shoot_start = true;
                    boss_bulletX = boss_init_bulletX;
                    boss_bulletY = boss_init_bulletY;
                    // x and y here are the player's fields from Game. The rate is the whole number
                    // of horizontal pixels per vertical pixel between player and muzzle.
                    int yDistance = Math.abs(y - boss_init_bulletY);
                    //a shot at the same height flies straight across
                    rate = yDistance == 0 ? Integer.MAX_VALUE : Math.abs(x - boss_init_bulletX) / yDistance;
                }
                
                // Each new shot flashes two firing frames (0 then 1); shoot_start is cleared on
                // the switch to frame 1.
                if (shoot_start) {
                    enemy_bulletState = 1;
                    if (enemy_pic_column == 0) {
                        enemy_pic_column = 1;
                        shoot_start = false;
                    }
                    else
                        enemy_pic_column = 0;
                }
                
                if (enemy_bulletState == 1) {
                    int dx = 0, dy = 0;
                    // The shot always moves left and down. A rate of 0 moves 2 across and 4 down,
                    // 1 moves 4 and 4, 2 moves 4 and 2, and 3 or more moves flat: 60 pixels across
                    // and 40 down gives rate 1.
                    switch (rate) {
                        case 0:
                            dx = 2;
                            dy = 4;
                            break;
                        case 1:
                            dx = 4;
                            dy = 4;
                            break;
                        case 2:
                            dx = 4;
                            dy = 2;
                            break;
                        default:
                            dx = 4;
                            dy = 0;
                            break;
                    }
                    boss_bulletX -= dx;
                    boss_bulletY += dy;
                    if (collide(Game.this.x, Game.this.y, 16, 16, boss_bulletX, boss_bulletY, 12, 12)) {
                        currentHP -= enemy_attack;
                        beAttacked = true;  
                        enemy_bulletState = 2;
                    }
                    
                    // The shot is freed once it is more than a screen width or height from its
                    // start, and is then aimed again.
                    if (Math.abs(boss_init_bulletX - boss_bulletX) > FrameWork.iWidth || Math.abs(boss_bulletY - boss_init_bulletY) > FrameWork.iHeight) {
                        enemy_bulletState = 3;
                    }
                }
                
                // Overlapping the boss costs 30 HP on every tick of contact.
                if (collide(Game.this.x, Game.this.y, 22, 22, enemy_x, enemy_y, 22, 22)) {
                    currentHP -= enemy_attack;
                    beAttacked = true;
                }
                
                if (enemy_hp <= 0) {
                    enemy_state = 2;
                }
            }
        }
        
        /**
         * Draws the flying bullet with its type's frame and a hit as one impact frame, then frees
         * the bullet so the enemy can fire again.
         */
        void paintGunBullet(Graphics g) {
            g.setClip(enemy_bulletX, enemy_bulletY, 16, 16);
            switch (enemy_bulletState) {
                case 1:
                    g.drawImage(FrameWork.imgAll[7], enemy_bulletX - enemy_pic_bullet * 16, enemy_bulletY, 20);
                    break;
                case 2:
                    int i = 0;
                    switch (enemy_type) {
                        case 2:
                        case 3:
                            i = 4;
                            break;
                        case 4:
                            i = 9;
                            break;
                    }
                    g.drawImage(FrameWork.imgAll[7], enemy_bulletX - i * 16, enemy_bulletY, 20);
                    enemy_bulletState = 3;
                    break;
            }
        }
        
        void paintBossBullet(Graphics g) {
            g.setClip(boss_bulletX, boss_bulletY, 16, 16);
            switch (enemy_bulletState) {
                case 1:
                    g.drawImage(FrameWork.imgAll[17], boss_bulletX - enemy_pic_bullet * 16, boss_bulletY, 20);
                    break;
                case 2:
                    g.drawImage(FrameWork.imgAll[17], boss_bulletX - 32, boss_bulletY, 20);
                    enemy_bulletState = 3;
                    break;
            }
        }
        
        //state
        void paintGun(Graphics g) {
            // Draws a live enemy from sheet column enemy_pic_column and row enemy_direction. A
            // dying enemy shows two death frames over two paints and then goes to state 4, where
            // it is no longer drawn and its AI flags are cleared.
            g.setClip(enemy_x, enemy_y, 24, 24);
            switch (enemy_state) {
                case 1:
                    g.drawImage(FrameWork.imgAll[6], enemy_x - enemy_pic_column * 24, enemy_y - enemy_direction * 24, 20);
                    break;
                case 2:
                    // enemy_pic_dead starts at -1, so the first dying paint shows frame 0 and the
                    // second shows frame 1 and sets state 4.
                    if (enemy_pic_dead != 0) {
                        enemy_pic_dead = 0;
                    } else {
                        enemy_pic_dead = 1;
                        enemy_state = 4;
                    }
                    g.drawImage(FrameWork.imgAll[8], enemy_x - enemy_pic_dead * 24, enemy_y, 20);
                    break;
                case 4:
                    shoot_start = false;
                    move_start = false;
                    jump_start = false;
                    enemy_bulletState = 3;
                    break;
            }
        }
        
        /**
         * The same death sequence as paintGun with 48-pixel frames; reaching state 4 here is what
         * ends level 6 in RunningInGame.
         */
        void paintBoss(Graphics g) {
            g.setClip(enemy_x, enemy_y, 48, 48);
            switch (enemy_state) {
                case 1:
                    g.drawImage(FrameWork.imgAll[16], enemy_x - enemy_pic_column * 48, enemy_y, 20);
                    break;
                case 2:
                    if (enemy_pic_dead != 0) {
                        enemy_pic_dead = 0;
                    } else {
                        enemy_pic_dead = 1;
                        enemy_state = 4;
                    }
                    g.drawImage(FrameWork.imgAll[8], enemy_x - enemy_pic_dead * 48, enemy_y, 20);
                    break;
                case 4:
                    shoot_start = false;
                    enemy_bulletState = 3;
                    break;
            }
        }

        /**
         * Touching the player kills the enemy at once and costs the player 20 HP; HP at or below 0
         * starts the death frames.
         */
        void runningState() {
            if (collide(Game.this.x, Game.this.y, 22, 22, enemy_x, enemy_y, 22, 22)) {
                enemy_hp = 0;
                currentHP -= 20;
                beAttacked = true;
            }
            if (enemy_hp <= 0) {
                enemy_state = 2;
            }
        }
        
        void paintBullet(Graphics g) {
            switch(enemy_type) {
                case 2:
                    paintGunBullet(g);
                    break;
                case 3:
                    paintGunBullet(g);
                    break;
                case 4:
                    paintGunBullet(g);
                    break;
                case 5:
                    paintBossBullet(g);
                    break;
            }
        }
        
        void paintBody(Graphics g) {
            switch(enemy_type) {
                case 1:
                    paintGun(g);
                    break;
                case 2:
                    paintGun(g);
                    break;
                case 3:
                    paintGun(g);
                    break;
                case 4:
                    paintGun(g);
                    break;
                case 5:
                    paintBoss(g);
                    break;
            }
        }

        /**
         * The body is drawn before its bullet, so the bullet appears on top.
         */
        void paint(Graphics g) {
            paintBody(g);
            paintBullet(g);
        }
        
        /**
         * The boss only runs boss_shoot. Other live enemies take turns: step 0 shoots until its
         * phase ends, step 1 walks one cell toward the player or jumps if the player is higher,
         * and then it goes back to 0.
         */
        void ai() {
            if (enemy_type == 5) {
                shoot();
                return;
            }
            
            if (enemy_state == 1) {
                // The shooting phase ends once shoot_start is cleared, by type 1 at once or by
                // gun_shoot when a bullet flies its full range.
                if (enemy_ai_step == 0) {
                    shoot();
                    if (!shoot_start) {
                        enemy_ai_step = 1;
                    }
                } else if (enemy_ai_step == 1) {
                    // Rows count down going up, so cell_row < enemy_row means the player is above
                    // and starts a jump.
                    if (cell_column < enemy_column)
                        move_left(1);
                    else if (cell_column > enemy_column)
                        move_right(1);
                    else if (cell_row < enemy_row)
                        jump_start = true;
                    
                    if (!move_start && !jump_start)
                        enemy_ai_step = 0;                    
                }
                // Jump, fall and contact run every tick whatever the step, so a jump started above
                // goes on while the enemy is in step 0.
                move_up(3);
                drop();
                runningState();
            }
        }
    }
}
