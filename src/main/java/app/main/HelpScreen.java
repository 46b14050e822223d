package app.main;

import app.com.renderedideas.game.GameImage;
import app.com.renderedideas.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Help page opened from the main menu and from the game over menu. Back, fire or a tap on the
 * back button hands control back to the host.
 */
final class HelpScreen extends BaseScene
{
	/**
	 * Which image is used is fixed here, when the screen is made.
	 */
	private GameImage	helpImage;
	private GameImage	backButton;
	private GameApp		host;
	
	
	HelpScreen(GameApp host)
	{
		this.host = host;
		
		if (!GameMIDlet.instance.isTouchSupported())
			helpImage = new GameImage("/help_keys.png");
		else
			helpImage = new GameImage("/help.png");
		
		backButton = new GameImage("/back_button.png");
	}
	
	
	@Override
	public void update(float dt)
	{
	}
	
	
	@Override
	public void paint(Graphics g)
	{
		GameImage.draw(g, helpImage, 0, 0);
		// Anchored to the bottom-left corner by GameApp.screenHeight, the same area that
		// pointerPressed tests, so the two must change together.
		GameImage.draw(g, backButton, 0, GameApp.screenHeight - backButton.image.getHeight());
	}
	
	
	@Override
	public void keyPressed(int keyCode)
	{
		// Every other key is ignored. Back arrives through goBack instead.
		if (keyCode == 101)
			host.onHelpClosed();
	}
	
	
	/**
	 * Only a tap on the back button at the bottom-left corner closes the page.
	 */
	@Override
	public void pointerPressed(int x, int y)
	{
		// Edges count as hits (<= and >=). The area is measured from the back button image itself.
		if (x <= backButton.image.getWidth() && y >= GameApp.screenHeight - backButton.image.getHeight())
			host.onHelpClosed();
	}
	
	
	@Override
	public void pause()
	{
	}
	
	
	@Override
	public void resume()
	{
	}
	
	
	@Override
	public void goBack()
	{
		host.onHelpClosed();
	}
	
	
	@Override
	public void release()
	{
		// After release, paint and pointerPressed would dereference null, so the screen must not
		// be used again.
		backButton = null;
		helpImage = null;
	}
}
