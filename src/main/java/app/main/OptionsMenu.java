/*
 * Runs the main options screen: it draws the menu background and either the about or help overlay,
 * and takes key and touch input to start the game, open the sub-menu, toggle sound, open links or
 * leave the menu. Key input moves a selection index from 1 to 9 that activateSelected turns into
 * an action, while pointerPressed maps scaled touch positions straight to the same actions. The
 * music track is static and shared between instances, and the constructor, the sound toggle,
 * pause, resume and release all start or stop it. Once exiting is set, paint and input do nothing.
 */
package app.main;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.GameSound;
import app.com.renderedideas.game.PlatformLink;
import app.com.renderedideas.game.Settings;

import javax.microedition.lcdui.Graphics;

final class OptionsMenu extends BaseScene
{
	/**
	 * Page images are loaded in the constructor and dropped in release, so paint must not run
	 * after release.
	 */
	private GameImage		background;
	private GameImage		aboutImage;
	private GameImage		backButton;
	private GameImage		helpImage;
	private GameImage		deactivateImage;
	private GameImage		selectorImage;
	private GameApp			host;
	/**
	 * Static so a later instance reuses the same track through reload instead of creating a new
	 * one.
	 */
	private static GameSound	menuMusic;
	/**
	 * Starts on entry 2, whose action starts the game; key navigation wraps between 1 and 9 and
	 * never returns to 0.
	 */
	private int				selectedIndex	= 2;
	private boolean			showingAbout;
	private boolean			showingHelp;
	/**
	 * Set before starting the game or opening the sub-menu so this scene ignores input and stops
	 * drawing while it is being replaced.
	 */
	private boolean			exiting;
	/**
	 * Mirrors GameApp.volume while the menu is open and is written back to it on release.
	 */
	private boolean			soundOn;
	
	
	public OptionsMenu(GameApp host)
	{
		this.host = host;
		exiting = false;
		
		// Any nonzero volume counts as sound on.
		if (GameApp.volume != 0)
			soundOn = true;
		else
			soundOn = false;
		background = new GameImage("/menu.png");
		aboutImage = new GameImage("/about.png");
		
		if (!GameMIDlet.instance.isTouchSupported())
			helpImage = new GameImage("/help_keys.png");
		else
			helpImage = new GameImage("/help.png");
		
		backButton = new GameImage("/back_button.png");
		deactivateImage = new GameImage("/deactivate.png");
		selectorImage = new GameImage("/selector.png");
		
		if (GameApp.volume != 0)
		{
			// Reuses the shared track if an earlier menu created it, otherwise loads a new one.
			if (menuMusic != null)
				menuMusic.reload();
			else
				menuMusic = new GameSound("/audio/menu", -1);
			if (menuMusic != null)
				menuMusic.play();
		}
	}
	
	
	/**
	 * Saves the sound choice as volume 100 or 0 and persists it under the "volume" setting after
	 * stopping the music.
	 */
	@Override
    public void release()
	{
		if (soundOn)
			GameApp.volume = 100;
		else
			GameApp.volume = 0;
		
		if (menuMusic != null)
		{
			menuMusic.stop();
			menuMusic.close();
		}
		
		deactivateImage = null;
		backButton = null;
		helpImage = null;
		aboutImage = null;
		background = null;
		Settings.set("volume", GameApp.volume + "");
	}
	
	
	@Override
    public void update(float dt)
	{
	}
	
	
	/**
	 * Draws nothing while exiting; the deactivate mark appears over the sound entry whenever sound
	 * is off, under any overlay.
	 */
	@Override
    public void paint(Graphics g)
	{
		if (exiting)
			return;
		GameImage.draw(g, background, 0, 0);
		
		if (!soundOn)
			GameImage.draw(g, deactivateImage, 119, 194);
		
		if (showingAbout)
		{
			GameImage.draw(g, aboutImage, 0, 0);
			// The back button sits on the bottom-left edge, matching the touch zone x <= 50 and y
			// >= 350 in the scaled layout.
			GameImage.draw(g, backButton, 0, GameApp.screenHeight - backButton.image.getHeight());
		}
		else if (showingHelp)
		{
			GameImage.draw(g, helpImage, 0, 0);
			GameImage.draw(g, backButton, 0, GameApp.screenHeight - backButton.image.getHeight());
		}
		else
		{
			TextPrinter.drawText(GameApp.version + "", g, 35, 302);
		}
		
		// the selector is only shown for key navigation on the main page
		if (GameMIDlet.instance.isTouchSupported() || showingAbout || showingHelp)
		{
			return;
		}
		// Each index draws the selector at its entry's position; index 1 is the top-right exit
		// area.
		switch (selectedIndex)
		{
			case 0:
			break;
			case 1:
				GameImage.draw(g, selectorImage, 201, 1);
			break;
			case 2:
				GameImage.draw(g, selectorImage, 90, 100);
			break;
			case 3:
				GameImage.draw(g, selectorImage, 90, 135);
			break;
			case 4:
				GameImage.draw(g, selectorImage, 90, 170);
			break;
			case 5:
				GameImage.draw(g, selectorImage, 90, 205);
			break;
			case 6:
				GameImage.draw(g, selectorImage, 90, 235);
			break;
			case 7:
				GameImage.draw(g, selectorImage, 160, 235);
			break;
			case 8:
				GameImage.draw(g, selectorImage, 120, 290);
			break;
			case 9:
				GameImage.draw(g, selectorImage, 175, 290);
			break;
		}
	}
	
	
	/**
	 * Key codes 101 and 102 activate the current entry only on devices without touch; 115 or 117
	 * move forward and 114 or 116 move back.
	 */
	public void keyPressed(int keyCode)
	{
		if (exiting)
			return;
		
		if (keyCode == 101)
		{
			if (!GameMIDlet.instance.isTouchSupported())
				activateSelected();
		}
		else if (keyCode == 102)
		{
			if (!GameMIDlet.instance.isTouchSupported())
			{
				activateSelected();
				return;
			}
		}
		
		else if (keyCode == 115 || keyCode == 117)
		{
			selectedIndex++;
			
			// Moving past 9 wraps to 1, for example 9 then a forward key gives 1.
			if (selectedIndex > 9)
			{
				selectedIndex = 1;
				return;
			}
		}
		
		else if (keyCode == 114 || keyCode == 116)
		{
			selectedIndex--;
			if (selectedIndex <= 0)
				selectedIndex = 9;
		}
	}

	/**
	 * With an overlay open, any activation just closes it; otherwise the selected index picks the
	 * action.
	 */
	private void activateSelected() {
		if (showingAbout || showingHelp)
		{
			showingHelp = false;
			showingAbout = false;
			host.playClickSound();
			return;
		}
		switch (selectedIndex)
		{
		case 1:
			host.playClickSound();

			host.exitMenu();
			break;
		case 2:
			host.playClickSound();
			exiting = true;
			GameApp.startGame();
			break;
		case 3:
			host.playClickSound();
			exiting = true;

			host.openSubMenu();
			break;
		case 4:
			host.playClickSound();
			PlatformLink.openUrl("http://www.studio.example/moreapps.php");
			break;
		case 5:
			// Turning sound off plays no click, while turning it on clicks first and then restarts
			// the music at volume 100.
			if (soundOn)
			{
				soundOn = false;
				if (menuMusic != null)
				{
					menuMusic.stop();
					menuMusic.close();
				}
				GameApp.volume = 0;
			}
			else
			{
				host.playClickSound();
				soundOn = true;
				if (menuMusic != null)
					menuMusic.reload();
				else
					menuMusic = new GameSound("/audio/menu", -1);
				if (menuMusic != null)
					menuMusic.play();
				GameApp.volume = 100;
			}
			break;
		case 6:
			showingAbout = true;
			
			host.playClickSound();

			break;
		case 7:
			showingHelp = true;
			
			host.playClickSound();

			break;
			case 8:
				host.playClickSound();

				GameMIDlet.instance.showFeedbackForm();
				break;
		case 9:
			host.playClickSound();

			PlatformLink.openUrl("http://social.example/ExampleStudio");
			break;
		}
	}
	
	
	public void keyReleased(int keyCode)
	{
	}
	
	
	@Override
    public void pointerPressed(int x, int y)
	{
		if (exiting)
			return;
		// scale the touch position to the 400-pixel-high layout
		y = y * 400 / 320;
		
		// The top-right corner exits from any page, even with an overlay open.
		if (x >= 200 && y <= + 40)
		{
			host.playClickSound();
			host.exitMenu();
			return;
		}
		
		// While an overlay is open, only its back button reacts; the entries under it stay hidden.
		if ((showingAbout || showingHelp) && (x > 50 || y < 350))
			return;
		
		if ((showingAbout || showingHelp) && x <= 50 && y >= 350)
		{
			if (showingAbout)
			{
				host.playClickSound();
				showingAbout = false;
				return;
			}
			else if (showingHelp)
			{
				host.playClickSound();
				showingHelp = false;
				return;
			}
		}
		
		else if (x >= 100 && x <= 170 && y >= 280 && y <= 330)
		{
			host.playClickSound();
			showingAbout = true;
		}
		
		else if (x >= 170 && x <= 230 && y >= 280 && y <= 330)
		{
			host.playClickSound();
			showingHelp = true;
		}
		
		else if (x >= 90 && x <= 230 && y >= 235 && y <= 280)
		{
			if (soundOn)
			{
				soundOn = false;
				if (menuMusic != null)
				{
					menuMusic.stop();
					menuMusic.close();
				}
				GameApp.volume = 0;
			}
			else
			{
				host.playClickSound();
				soundOn = true;
				if (menuMusic != null)
					menuMusic.reload();
				else
					menuMusic = new GameSound("/audio/menu", -1);
				if (menuMusic != null)
					menuMusic.play();
				GameApp.volume = 100;
			}
		}
		
		else if (x >= 185 && x <= 235 && y >= 340)
		{
			host.playClickSound();
			
			PlatformLink.openUrl("http://social.example/ExampleStudio");
		}
		
		else if (x >= 135 && x <= 235 && y >= 340)
		{
			host.playClickSound();
			GameMIDlet.instance.showFeedbackForm();
		}
		
		else if (x >= 90 && y >= 150 && y <= 190)
		{

			host.playClickSound();
			exiting = true;

			host.openSubMenu();
		}
		
		else if (x >= 90 && x <= 230 && y >= 100 && y <= 150)
		{
			host.playClickSound();
			exiting = true;
			GameApp.startGame();
		}
		
		else if (x >= 90 && x <= 230 && y >= 190 && y <= 235)
		{
			host.playClickSound();
			PlatformLink.openUrl("http://www.studio.example/moreapps.php");
		}
	}
	
	
	@Override
    public void pause()
	{
		if (menuMusic != null)
			if ((GameApp.volume != 0) && (!GameApp.musicPaused))
			{
				menuMusic.stop();
			}
	}
	
	
	@Override
    public void resume()
	{
		if (menuMusic != null)
			if ((GameApp.volume != 0) && (!GameApp.musicPaused))
			{
				menuMusic.play();
			}
	}
	
	
	/**
	 * Closing an overlay this way plays no click, while leaving the menu does.
	 */
	@Override
    public void goBack()
	{
		if (showingAbout || showingHelp)
		{
			showingAbout = false;
			showingHelp = false;
			return;
		}
		host.playClickSound();
		host.exitMenu();
	}
}
