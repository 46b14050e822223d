/*
 * Shows a company logo on a white screen for five seconds, then asks whether to enable sounds and
 * passes the answer to the host. A background thread started by the constructor sets loaded when
 * the delay ends, and input is ignored until then. Key code 101 means yes and 102 means no;
 * touches on the yes or no icons and goBack are turned into those same key codes. After the first
 * answer, soundChosen stops both painting and further input.
 */
package app.main;

import app.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

final class SoundPrompt extends BaseScene implements Runnable
{
	/**
	 * Set once and never cleared, so the host is told the answer at most once.
	 */
	private boolean	soundChosen		= false;
	/**
	 * Written by the timer thread and read by paint and input handlers.
	 */
	private boolean	loaded			= false;
	private GameImage	musicIcon;
	private GameImage	yesIcon;
	private GameImage	noIcon;
	private GameImage logo;
	private GameApp	host;
	
	
	SoundPrompt(GameApp host)
	{
		this.host = host;
		musicIcon = ImageLoader.loadImage("/music.png");
		yesIcon = ImageLoader.loadImage("/yes.png");
		noIcon = ImageLoader.loadImage("/no.png");
		logo = ImageLoader.loadImage("/company_logo.png");
		new Thread(this).start();
	}
	
	
	// shows the logo for five seconds before the prompt becomes active
	public void run()
	{
		// Polls in 50 ms steps until 5000 ms have passed; an interrupted sleep is ignored and the
		// loop keeps waiting.
		long startTime = System.currentTimeMillis();
		
		while (System.currentTimeMillis() - startTime < 5000)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (Exception e)
			{
			}
		}
		loaded = true;
	}
	
	public void update(float dt)
	{
	}
	
	
	public void paint(Graphics g)
	{

		if (soundChosen)
			return;
		
		if(!loaded)
		{
			GameImage.fillRect(g, 0, 0, GameApp.screenWidth,
					GameApp.screenHeight, 255, 255, 255);
			GameImage.draw(g, logo, GameApp.screenWidth/2 - logo.image.getWidth()/2, 
					GameApp.screenHeight/2 - logo.image.getHeight()/2);
			return;
		}
		
		GameImage.fillRect(g, 0, 0, GameApp.screenWidth,
				GameApp.screenHeight, 0, 0, 0);
		
		// The icon sits centred horizontally, one fifth of the screen height above centre.
		GameImage.draw(g, musicIcon, GameApp.screenWidth/2 - musicIcon.image.getWidth()/2, 
				GameApp.screenHeight/2 - musicIcon.image.getHeight()/2 - GameApp.screenHeight/5);
		
		TextPrinter.drawText("Enable sounds?", g, GameApp.screenWidth/2 - TextPrinter.textWidth("Enable sounds?")/2, 
				GameApp.screenHeight/2);
		
		GameImage.draw(g, yesIcon, 0, GameApp.screenHeight - yesIcon.image.getHeight());
		GameImage.draw(g, noIcon, GameApp.screenWidth - noIcon.image.getWidth(), 
				GameApp.screenHeight - noIcon.image.getHeight());
	}
	
	
	public void keyPressed(int keyCode)
	{
		if(!loaded)
			return;
		
		if (soundChosen == true)
			return;
		
		if (keyCode == 101)
		{
			soundChosen = true;
			host.setSoundEnabled(true);
			System.out.println("sound enabled");
		}
		else if (keyCode == 102)
		{
			soundChosen = true;
			host.setSoundEnabled(false);
			System.out.println("sound disabled");
		}
	}
	
	
	public void keyReleased(int keyCode)
	{
	}
	
	
	@Override
    public void pointerPressed(int x, int y)
	{
		if (soundChosen)
			return;
		
		if(!loaded)
			return;
		
		// Each hit zone is one and a half times the icon size; for a 40 by 40 icon on a 320-high
		// screen, yes needs x <= 60 and y >= 260.
		if (x <= yesIcon.image.getWidth()*3/2 && y >= GameApp.screenHeight - yesIcon.image.getHeight()*3/2)
		{
			keyPressed(101);
		}
		else if (x >= GameApp.screenWidth - noIcon.image.getWidth()*3/2 && y >= GameApp.screenHeight - noIcon.image.getHeight()*3/2)
		{
			keyPressed(102);
		}
	}
	
	
	@Override
    public void pause()
	{
	}
	
	
	@Override
    public void resume()
	{
	}
	
	
	/**
	 * Going back counts as declining sounds.
	 */
	public void goBack()
	{
		keyPressed(102);
	}

	public void release()
	{
		logo = null;
		noIcon = null;
		yesIcon = null;
		musicIcon = null;
	}
}
