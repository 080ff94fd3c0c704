/*
 * Runs a fixed pool of projectile slots for the player's current weapon. setType sizes the pool
 * and sets attack and range. runningBullet is called with the attack state and player position to
 * launch and advance slots, and paintBullet draws the slots in flight. A slot is idle at state 3
 * and flying at state 1. Ammo lives in the static Game.currentBulletNumber, shared with Game, and
 * setType must run first because it allocates every array.
 */
import javax.microedition.lcdui.Graphics;

/** 
 * 武器对象
 *
 */
public class Weapon
{   
    //子弹坐标和状态
    int[] bulletX,bulletY,bulletState,initX,initY;
    //子弹的方向和类型
    int[]bulletDirection;int type,attack,distance;
    /**
     * Read for direction and jumpKey, and written to set the attack animation column pic_column.
     */
    Game game;
    /** 创建武器对象*/
    public Weapon(Game game)
    {
        this.game=game;
    }
    
    /** 获得子弹 
     * @param number 子弹的数量
     * */
    public void addNumber(int number)
    {
        // Adds and then clamps by type: spears cap at 99 and darts at 60, so 95 plus 10 gives 99;
        // the blade and unknown types are not clamped.
        Game.currentBulletNumber+=number;
        switch(type)
        {
            case 2://铁矛
                if(Game.currentBulletNumber>99)
                    Game.currentBulletNumber=99;
                break;
            case 3://镖子
                if(Game.currentBulletNumber>60)
                    Game.currentBulletNumber=60;
                break;
            
        }
        
    }
    
    /** 设置当前武器的类型
     * @param type 刀/铁矛/镖子
     */
    public void setType(int type)
    {
        this.type=type;
        int _length=0;
        switch(this.type)
        {
            case 1:
                _length=1;//刀
                // The blade gets one slot, and its attack and range grow with level; at level 3
                // that is attack 11 and distance 2+3/2=3.
                attack=5+FrameWork.iLevel*2;
                distance=2+FrameWork.iLevel/2;
                break;
            case 2://铁矛
                // Slot count and range both come from screen width: a width of 240 gives 10 slots
                // and a range of 10*24=240 pixels.
                _length=FrameWork.iWidth/24;
                attack=20;
                distance=_length;
                break;
            case 3://镖子
                _length=FrameWork.iWidth/24;
                attack=40;
                distance=_length;
                break;
            
        }
        // For a type outside 1 to 3, _length stays 0, so the arrays are empty and the other
        // methods do nothing.
        bulletX=new int[_length];
        bulletY=new int[bulletX.length];
        //初始刀的位置
        initX=new int[bulletX.length];
        initY=new int[bulletX.length];
        bulletState=new int[bulletX.length];
        //记录子弹出的方向
        bulletDirection=new int[bulletX.length];
        for(int i=0;i<bulletState.length;i++)
            bulletState[i]=3;
    }
    
    
    
    /** 更新当前的攻击武器
     * @param i 是否攻击的状态
     * @param x 武器绘制的x坐标
     * @param y 武器绘制的y坐标
     */
    public void runningBullet(int i,int x,int y)
    {
        //按下攻击键，准备发射武器
        if(Game.currentBulletNumber>0&&i==1)
        {
            if(Game.currentWeapon==1)//当前武器为刀
                game.pic_column=7;
            else if(game.jumpKey)//跳跃状态向前攻击的动作
                game.pic_column=2;
            else //向前攻击
                game.pic_column=12;
            if(game.direction==1)//往右
            {
                // Moves the launch point 10 pixels ahead when facing right (direction 1).
                x+=10;
            }
            y+=8;//y轴绘制的坐标改按后 重新设置y轴坐标
            
            // Every idle slot is moved back to the launch point on each attacking call, so it
            // waits there until its turn.
            for(int j=0;j<bulletState.length;j++)
            {
                //未发射子弹
                if(bulletState[j]==3)
                {
                    bulletX[j]=x;
                    bulletY[j]=y;
                    initX[j]=x;
                    initY[j]=y;
                    //记录每一个子弹的方向
                    bulletDirection[j]=game.direction;
                }
            }
            //第一颗子弹，直接设置状态
            if(bulletState[0]==3)
            {
                bulletState[0]=1;
            }
            //完成剩下子弹发射状态的设置
            if(bulletState.length>1)
            {
                
                // Slot j launches only once slot j-1 is more than 10 pixels ahead in j's
                // direction, which spaces shots out while the key is held.
                for(int j=1;j<bulletState.length;j++)
                {
                    switch(bulletDirection[j])
                    {
                        case 0://左
                            if(bulletX[j]-bulletX[j-1]>10)
                                bulletState[j]=1;    
                        break;
                        case 1://右
                            if(bulletX[j-1]-bulletX[j]>10)
                                bulletState[j]=1;    
                        break;
                    }
                }
                        
            }
            
        }
        //移动子弹，超过射程后回收
        for(int k=0;k<bulletState.length;k++)
        {
            // Each flying slot moves 10 pixels per call and goes idle after travelling
            // distance*24, using one unit of ammo (never below 0); with distance 3 that is 72
            // pixels, reached on the 8th call.
            if(bulletState[k]==1)
            {
                switch(bulletDirection[k])
                {
                    case 0://向左
                        bulletX[k]-=10;
                        if(initX[k]-bulletX[k]>=distance*24) 
                        {
                            bulletState[k]=3;
                            Game.currentBulletNumber--;
                            if(Game.currentBulletNumber<=0)
                                Game.currentBulletNumber=0;
                        }
                    break;
                    case 1://向右
                        bulletX[k]+=10;
                        if(bulletX[k]-initX[k]>=distance*24)
                        {
                            bulletState[k]=3;
                            Game.currentBulletNumber--;
                            if(Game.currentBulletNumber<=0)
                                Game.currentBulletNumber=0;
                        }
                    break;
                }
            }
        }
    }
    
    /** 绘制子弹
     * @param g 
     */
    public void paintBullet(Graphics g)
    {
        g.setColor(0xff, 0x00, 0x00);
        for(int i=0;i<bulletState.length;i++)
        {
            if(bulletState[i]==1)//发射子弹的状态
            {
                // The 12 by 12 clip keeps drawing to each bullet's own box, inside which an 8 by 8
                // red circle is drawn.
                g.setClip(bulletX[i], bulletY[i], 12, 12);
                g.drawArc(bulletX[i], bulletY[i], 8, 8, 0, 360);
            }
        }
    }
    
}
