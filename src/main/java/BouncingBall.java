public class BouncingBall extends Launcher
{
    int velocityX;
    int stepY;

    // positions in 8.8 fixed point
    int posX256,posY256;
    int spareX,spareY;
    int startX,startY;

    int prevX, prevY;
    int speed;

    int shapeType;
    int stepFactor;
    int baseStep;
    int radius;
    int bounceCount;

    public BouncingBall(int startX, int startY, int shapeType, int speed, int ballRadius)
    {
        super(startX,startY,ballRadius);
        this.startX = startX;
        this.startY = startY;

        this.shapeType = shapeType;
        prevX = startX;
        prevY = startY;

        x = startX;
        y = startY;
        radius = ballRadius;

        // Velocities are in the same 1/256-pixel units. For example, startX 10 gives 2560, and a
        // velocityX of 384 moves 1.5 pixels per step.
        posX256 = startX * 256;
        posY256 = startY * 256;

        baseStep = BubbleCanvas.angleCos(this.shapeType);
        stepFactor = BubbleCanvas.angleSin(this.shapeType);

        setSpeed(speed);

        bounceCount = 0;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;

        // Rebuilt from the launch direction, so a sign flipped by an earlier wall bounce is
        // replaced.
        velocityX = this.speed * stepFactor;
        stepY = this.speed * baseStep;
    }

    public void savePrevious()
    {
        prevX = x;
        prevY = y;
    }

    public void move()
    {
        // Walls are tested on the previous move's position before stepping. The right limit is
        // gameWidth-8.
        if (x > BubbleCanvas.gameWidth-7-1)
        {
            velocityX = -velocityX;
            bounceCount++;
        }
        if (x<=1)
        {
            velocityX = -velocityX;
            bounceCount++;
        }

        // Shape 0x40 rises straight by speed pixels per move and ignores velocityX.
        if (shapeType != 0x40)
        {
            posX256 += velocityX;
            posY256 -= stepY;
        }
        else
        {
            posY256 -= (speed * 256);
        }

        x = posX256/256;
        y = posY256/256;
    }

}
