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

    int angle;
    int cosine;
    int sine;
    int radius;
    int bounceCount;

    public BouncingBall(int startX, int startY, int angle, int speed, int color)
    {
        super(startX,startY,color);
        this.startX = startX;
        this.startY = startY;

        this.angle = angle;
        prevX = startX;
        prevY = startY;

        x = startX;
        y = startY;
        radius = color;

        // Velocities are in the same 1/256-pixel units. For example, startX 10 gives 2560, and a
        // velocityX of 384 moves 1.5 pixels per step.
        posX256 = startX * 256;
        posY256 = startY * 256;

        sine = BubbleCanvas.angleSin(this.angle);
        cosine = BubbleCanvas.angleCos(this.angle);

        setSpeed(speed);

        bounceCount = 0;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;

        // Rebuilt from the launch direction, so a sign flipped by an earlier wall bounce is
        // replaced.
        velocityX = this.speed * cosine;
        stepY = this.speed * sine;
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

        // Angle 0x40 (straight up) rises straight by speed pixels per move and ignores velocityX.
        if (angle != 0x40)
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
