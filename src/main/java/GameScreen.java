/*
 * Drives the front-end screens of a phone game on a full-screen canvas: a splash sequence, a
 * six-item menu, instructions, credits, a top-scores list and a name-entry screen for a new score.
 * Every screen is drawn into one off-screen image, and paint only copies that image to the
 * display, so each show method ends with repaint and serviceRepaints. Five boolean flags record
 * which screen is up, and keyPressed routes each key to that screen's handler. Names are typed
 * multi-tap style on the digit keys, with a background thread marking when the last key press is
 * old enough to start a new letter. Scores live in a vector of alternating names and Integers that
 * is read from, and rewritten to, a record store named "findit".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Implements Runnable only for the name-entry timer that showNameEntry starts; run ends once
 * enteringName turns false.
 */
public final class GameScreen extends GameCanvas implements Runnable
	{	private FindIt midlet;
		/**
		 * Slot 0 is reused for whatever full-screen picture the current screen shows (splash,
		 * instructions, credits); slots 1 to 4 hold the menu background, cursor, sound mark and
		 * options, loaded on first use and kept.
		 */
		private Image[] images;
		/**
		 * Off-screen image that every screen draws into; nothing reaches the display until a show
		 * method calls repaint.
		 */
		private Image buffer;
		/**
		 * Each screen method leaves one of these five flags true and the others false, and
		 * keyPressed reads them to pick a handler.
		 */
		private boolean menuActive;
		private boolean instructionsShown;
		private boolean creditsShown;
		private boolean rankingShown;
		private boolean enteringName;
		/**
		 * Selected menu row, 0 to 5; handleMenuKey wraps it at both ends.
		 */
		private int menuIndex;
		private boolean soundOn;
		/**
		 * Index of the last written character in nameChars, from -1 when the name is empty up to 9
		 * when all ten slots are used.
		 */
		private int cursorPos;
		/**
		 * Ten slots, blank-filled; drawName puts '_' in the slot after cursorPos as a visible
		 * cursor.
		 */
		private char[] nameChars;
		/**
		 * Key code of the digit that wrote the current letter, or 0 when none, so the next digit
		 * press always starts a new position.
		 */
		private int lastKey;
		/**
		 * One-based position within the key's letter group of the letter just shown; reset to 0
		 * after the group's last letter so the next press of the same key wraps to the first.
		 */
		private int letterIndex;
		/**
		 * Set on each accepted letter key; run measures the timeout from it.
		 */
		private long lastKeyTime= 0;
		private long currentTime= 0;
		/**
		 * Raised by the timer thread once more than a second has passed since lastKeyTime; a press
		 * of the same key then starts a new position instead of cycling the letter.
		 */
		private boolean repeatFlag= false;
		private Vector scores; //Guarda los puntajes de los usuarios alternando un nombre y un puntaje

		//Metodo que pide si el el sonido se encunetra encendido
		public final boolean getSoundOn()
			{
				return soundOn;
			}

		//Constructor
		public GameScreen(boolean suppressKeys,FindIt midlet)
			{	super(suppressKeys);
				// Five slots, one per image role listed at the field.
				images = new Image[5];
				scores= new Vector();
				this.setFullScreenMode(true);
				this.midlet=midlet;
				// Sized to the canvas once here and never resized; paint centres it.
				this.buffer=Image.createImage(this.getWidth(),this.getHeight());
				this.menuActive=false;
				this.menuIndex=0;
				this.instructionsShown=false;
				this.creditsShown=false;
				this.rankingShown=false;
				this.enteringName=false;
				this.soundOn=true;
				// Ten blank characters with the cursor at -1, so the first letter lands in slot 0.
				this.nameChars= new char[10];
				for(int i= 0;i<this.nameChars.length;i++)
			nameChars[i]= ' ';
				this.cursorPos= -1;
				this.letterIndex= 0;
			}

		//Metodo que pinta en pantalla la imagen del buffer
		public final void paint(Graphics g)
			{	g.drawImage(this.buffer,this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			}

		//Metodo que muestra el menu del juego
		public final void showMenu()
			{	
		
				// Reproduce la musica de fondo del menu
				midlet.playMusic(0);
					
				// Clearing every flag here lets any caller (exit key, sound toggle, splash) return
				// to the menu without resetting state itself.
				this.creditsShown=false;
				this.enteringName=false;
				this.instructionsShown=false;
				this.menuActive=true;
				this.rankingShown=false;
				int x=0,y=0;
				Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(110,24,61);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				// Loaded on the first call only, so moving the cursor does not reread the file.
				if(this.images[1]==null)
					{	try
						{this.images[1]= Image.createImage("/fondo.png");}
						  catch(IOException err) {err.printStackTrace();}
					}
				if(this.images[4]==null)
					{	try
						{this.images[4]= Image.createImage("/opciones.png");}
						catch(IOException err) {err.printStackTrace();}
					}
				gfx.drawImage(this.images[1],0,0,Graphics.TOP|Graphics.LEFT);
				gfx.drawImage(this.images[4],64,74,Graphics.HCENTER|Graphics.VCENTER);

				// Places the cursor image beside the selected row; rows are 15 pixels apart from
				// y=36 to y=111, so index 2 puts it at (27,66).
				switch(this.menuIndex)
					{	case 0:{x=35;y=36;break;} //play
						case 1:{x=10;y=51;break;} //how to play
						case 2:{x=27;y=66;break;} //ranking
						case 3:{x=25;y=81;break;} //credits
						case 4:{x=11;y=96;break;} //sound
						case 5:{x=35;y=111;break;} //exit
					}
				if(this.images[2]==null)
					{	try
						{this.images[2]= Image.createImage("/Cursor1.png");}
						catch(IOException err) {err.printStackTrace();}
					}
				gfx.drawImage(this.images[2],x,y,Graphics.HCENTER|Graphics.VCENTER);
				gfx.drawImage(this.images[2],x,y,Graphics.HCENTER|Graphics.VCENTER);
				if(this.images[3]==null)
					{	try
						{this.images[3]= Image.createImage("/X.png");}
						catch(IOException err) {err.printStackTrace();}
					}
				// The mark sits at x=75 when sound is on and x=98 when it is off, both on the
				// sound row at y=96.
				if(this.getSoundOn())
					{gfx.drawImage(this.images[3],75,96,Graphics.HCENTER|Graphics.VCENTER);}
				else
					gfx.drawImage(this.images[3],98,96,Graphics.HCENTER|Graphics.VCENTER);
				this.repaint();
				this.serviceRepaints();			
				System.gc();
				Runtime.getRuntime().gc();	
			}

		//Metodo que muestra la pantalla inicial del juego
		public final void showSplash()
			{	Graphics gfx=this.buffer.getGraphics();
				// Two three-second stages that block the calling thread: first a centred logo,
				// then two smaller logos with two text lines, and finally the menu.
				gfx.setColor(68,83,101);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				try
					{images[0]= Image.createImage("/kit.png");}
					catch(IOException err) {err.printStackTrace();}
				gfx.drawImage(this.images[0],this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
				this.repaint();
				this.serviceRepaints();
				// The buffer is untouched during the sleep, so the first logo stays on screen for
				// the whole pause.
				try {Thread.sleep(3000);} catch (InterruptedException err) {err.printStackTrace();}
				gfx.setColor(68,83,101);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				// Each new picture overwrites slot 0, so only the last one loaded stays in memory.
				try
					{images[0]= Image.createImage("/mini_kit.png");}
					catch(IOException err) {err.printStackTrace();}
				gfx.drawImage(this.images[0],this.getWidth()/2 -40,this.getHeight()/2 -30,Graphics.HCENTER|Graphics.VCENTER);
				try
					{images[0]= Image.createImage("/mini_kitmaker.png");}
					catch(IOException err) {err.printStackTrace();}
				gfx.drawImage(this.images[0],this.getWidth()/2 +20,this.getHeight()/2 -30,Graphics.HCENTER|Graphics.VCENTER);					
				gfx.setColor(255,255,255);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				gfx.drawString("www.publisher.example"  ,this.getWidth()/2 ,this.getHeight()/2 +30,Graphics.HCENTER|Graphics.BASELINE);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));	
				gfx.drawString("info@publisher.example"  ,this.getWidth()/2 ,this.getHeight()/2 +45,Graphics.HCENTER|Graphics.BASELINE);
				
				this.repaint();
				this.serviceRepaints();
				try {Thread.sleep(3000);} catch (InterruptedException err) {err.printStackTrace();}
				// This white fill is drawn over by showMenu, which clears the buffer with its own
				// colour.
				gfx.setColor(255,255,255);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				this.menuActive=true;
				this.showMenu();
			}

		//Metodo que muestra las instrucciones al imprimir la imagen Instrucciones.png
		private void showInstructions()
			{	this.creditsShown=false;
				this.enteringName=false;
				this.instructionsShown=true;
				this.menuActive=false;
				this.rankingShown=false;
				Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(0,0,0);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				// Reloaded on every visit because other screens overwrite slot 0.
				try
					{this.images[0]= Image.createImage("/Instrucciones.png");}
					catch(IOException err) {err.printStackTrace();}
				gfx.drawImage(this.images[0],0,0,Graphics.TOP|Graphics.LEFT);
				gfx.setColor(255,255,255);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				// Only the star key leaves this screen, through handleExitKey.
				gfx.drawString("Exit (*)",2,125,Graphics.BASELINE|Graphics.LEFT);			
				this.repaint();
				this.serviceRepaints();
			}

		//Metodo que muestra los creditos del juego al imprimir la imagen creditos.png y exigir que se oprima la tecla * para salir de la opcion
		private void showCredits()
			{	this.creditsShown=true;
				this.enteringName=false;
				this.instructionsShown=false;
				this.menuActive=false;
				this.rankingShown=false;
				Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(0,0,0);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				// Loaded into slot 0 on each visit, like the instructions picture.
				try
					{this.images[0]= Image.createImage("/creditos.png");}
					catch(IOException err) {err.printStackTrace();}
				gfx.drawImage(this.images[0],0,0,Graphics.TOP|Graphics.LEFT);
				gfx.setColor(255,255,255);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				gfx.drawString("Exit (*)",4,125,Graphics.BASELINE|Graphics.LEFT);			
				this.repaint();
				this.serviceRepaints();
			}

		//Metodo que permite interactuar con el teclado
		public final void keyPressed(int key)
			{	if(this.menuActive)
					this.handleMenuKey(key);
				// These are separate ifs, not else-ifs, so a handler that changes the flags can
				// make a later check true for the same key; for example FIRE on the ranking row
				// sets rankingShown, then handleExitKey sees that key too but acts only on
				// KEY_STAR.
				if(this.enteringName)
					this.handleNameInput(key);	
				if(this.instructionsShown||this.creditsShown||this.rankingShown)
					this.handleExitKey(key);
			}
		
		//Metodo que permite la modificaciones en el nombre de los usuarios
		private void handleNameInput(int key)
			{	if(key==Canvas.KEY_POUND)//save with pound
					{this.saveScore();return;}
				else if(key==Canvas.KEY_STAR)//erase with asterisk
					{	if(this.cursorPos<0)
							return;
						// Blanks the current letter and the '_' marker after it; the bound check
						// keeps cursorPos+1 inside the ten slots.
						nameChars[this.cursorPos]= ' ';
						if(this.cursorPos<9)
							nameChars[this.cursorPos+1]= ' ';
						// After erasing the first letter the cursor is back at -1, so the next
						// letter key writes at position 0 and starts a new letter.
						if(--this.cursorPos<0)
							this.lastKey= 0;
						this.drawName();
						return;
					}
				else if(this.cursorPos>=9)//name is full
					return;
				// Timestamp read by the timer thread to decide when a same-key press starts a new
				// letter.
				lastKeyTime= System.currentTimeMillis();

				// Each digit key cycles through its own group of letters.
				switch(key)
					{	case Canvas.KEY_NUM1:
							this.cursorPos++;
							// Key 1 always advances and writes a blank, so each press inserts one
							// space; it never reaches the cycling branch.
							this.lastKey= Canvas.KEY_NUM1;
							this.letterIndex= 1;
							this.nameChars[this.cursorPos]= ' ';
							this.repeatFlag= false;
							this.drawName();
							break;
						
						case Canvas.KEY_NUM2:
							// Example with an empty name, pressing 2 three times quickly: the
							// first press advances cursorPos from -1 to 0 with letterIndex 1,
							// giving 'A'; the second keeps the slot and moves 1 to 2, giving 'B';
							// the third moves to 3, giving 'C', and resets letterIndex to 0; a
							// fourth moves 0 to 1, giving 'A' again.
							if(lastKey!=Canvas.KEY_NUM2)//different key: advance to the next position with the group's first letter
								{this.lastKey= Canvas.KEY_NUM2;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(repeatFlag)//same key after the timeout: advance to the next position with the group's first letter
								{this.lastKey= Canvas.KEY_NUM2;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else//same key before the timeout: cycle to the next letter of the group
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'A';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'B';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'C';
										// Zero makes the next cycling press map back to 1,
										// wrapping the group.
										this.letterIndex= 0;
										break;
								}
							this.drawName();
							break;
						
						case Canvas.KEY_NUM3:
							// Same pattern as key 2, for D, E and F.
							if(this.lastKey!=Canvas.KEY_NUM3)
								{this.lastKey= Canvas.KEY_NUM3;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM3;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'D';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'E';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'F';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM4:
							// Same pattern for G, H and I; switching to a different key always
							// resets letterIndex to 1.
							if(this.lastKey!=Canvas.KEY_NUM4)
								{this.lastKey= Canvas.KEY_NUM4;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM4;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'G';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'H';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'I';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM5:
							if(this.lastKey!=Canvas.KEY_NUM5)
								{this.lastKey= Canvas.KEY_NUM5;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM5;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'J';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'K';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'L';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM6:
							if(this.lastKey!=Canvas.KEY_NUM6)
								{this.lastKey= Canvas.KEY_NUM6;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM6;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'M';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'N';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'O';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM7:
							if(this.lastKey!=Canvas.KEY_NUM7)
								{this.lastKey= Canvas.KEY_NUM7;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM7;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									// Keys 7 and 9 carry four letters, so the chain here runs up
									// to 4 and only case 4 resets letterIndex to 0.
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 :
			(letterIndex==2 ? 3 : 4 ));
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'P';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'Q';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'R';
										break;
									case 4:
										this.nameChars[this.cursorPos]= 'S';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM8:
							if(this.lastKey!=Canvas.KEY_NUM8)
								{this.lastKey= Canvas.KEY_NUM8;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM8;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 : 3);
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'T';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'U';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'V';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						case Canvas.KEY_NUM9:
							if(this.lastKey!=Canvas.KEY_NUM9)
								{this.lastKey= Canvas.KEY_NUM9;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else if(this.repeatFlag)
								{this.lastKey= Canvas.KEY_NUM9;
								this.letterIndex= 1;
								this.cursorPos++;
								this.repeatFlag= false;
								}
							else
								{	this.repeatFlag= false;
									this.letterIndex= letterIndex==0 ? 1 : (letterIndex==1 ? 2 :
			(letterIndex==2 ? 3 : 4));
								}
							switch(this.letterIndex)
								{	case 1:
										this.nameChars[this.cursorPos]= 'W';
										break;
									case 2:
										this.nameChars[this.cursorPos]= 'X';
										break;
									case 3:
										this.nameChars[this.cursorPos]= 'Y';
										break;
									case 4:
										this.nameChars[this.cursorPos]= 'Z';
										this.letterIndex= 0;
										break;
								}
							 this.drawName();
							 break;

						// Any other key changes nothing but redraws the name.
						default:
							 this.drawName();
							 break;
					}
			}
			
		//Metodo que pemite almacenar en un array los puntajes de los usuarios
		private void saveScore()
			{	this.loadScores();
				String name= "";
				boolean searching= true;
				// Below nine elements the new pair goes to the front without comparing scores; for
				// example, with two stored pairs (four elements) the vector becomes the new pair
				// followed by the two old ones.
				if(this.scores.size()<9)//fewer than five names on vector
					{for(int i= 0;i<10;i++)
						name+= this.nameChars[i];
					// The '_' cursor marker becomes a space, so the stored name is always ten
					// characters padded with blanks.
					name= name.replace('_',' ');
					this.scores.insertElementAt(name,0);//String is stored
					this.scores.insertElementAt(new Integer(this.midlet.getGame().getScore())//score is stored
					,1);
					}					
				else //insert before the first lower score
					{for(int i= 1;i<this.scores.size()&&searching;i+= 2)
						{	if(this.midlet.getGame().getScore()>((Integer)scores.elementAt(i)).intValue())
								{searching= false;
								scores.insertElementAt(new Integer(this.midlet.getGame().
					getScore()),i-1);//Integer is stored
								for(int i2= 0;i2<10;i2++)
									{	name+= this.nameChars[i2];
										name= name.replace('_',' ');
									}
								this.scores.insertElementAt(name,i-1);//Store name
								}
						}
					}

			
				RecordStore rms;
				ByteArrayOutputStream bos= null;
				DataOutputStream dos= null;
				boolean foundD= false;
				byte[] data;
				String name2= null;
				int score2= 0;
				try
					{	RecordStore.deleteRecordStore("findit");
						
						// loadScores has just opened the store with create set to true, so it
						// exists when it is deleted here; reopening it empty means the store ends
						// up holding only the pairs written below.
						rms= RecordStore.openRecordStore("findit",true);
						// Stops below index 9, so at most five pairs (i = 0, 2, 4, 6, 8) are
						// written and later entries are dropped.
						for(int i= 0;i<this.scores.size()&&i<9;i+= 2)
							{	foundD= true;
								bos= new ByteArrayOutputStream();
								dos= new DataOutputStream(bos);
								if(this.scores.elementAt(i)!=null)//there is data stored on vector
									{name2= (String)this.scores.elementAt(i);
										score2= ((Integer)this.scores.elementAt(i+1)).intValue();
										// Each record is a UTF name followed by an int score, the
										// order in which loadScores reads them back.
										dos.writeUTF(name2);//add name on the data output stream
										dos.writeInt(score2);//add score on the data output stream
										dos.flush();//flush data output stream
										data=  bos.toByteArray();//pass data output stream to byte array
										rms.addRecord(data,0,data.length);//store record
									}
							}
							if(foundD)
								{bos.close();
								dos.close();
								}
						rms.closeRecordStore();
					}
				 catch(Exception err) {err.printStackTrace();}
				// The name buffer and cursor are reset so the next entry starts empty, with the
				// cursor before position 0 and no last key to cycle.
				this.nameChars= new char[10];
				for(int i= 0;i<nameChars.length;i++)
					nameChars[i]= ' ';
				this.cursorPos= -1;
				this.letterIndex= 0;
				this.lastKey= 0;
				// showRanking reloads from the store, so the list shown is what was just written.
				this.showRanking();
			}

		//Metodo que carga en el vector los puntajes almacenados
		private void loadScores()
			{	this.scores= new Vector();
				RecordStore rms;
				RecordEnumeration re;
				byte[] data;
				ByteArrayInputStream bis= null;
				DataInputStream dis= null;
				String name= null;
				boolean foundD= false;
				Integer intObj;
				try
					{	rms= RecordStore.openRecordStore("findit",true);
						// Records are fetched through ScoreRecordComparator, and entries with a score
						// of zero or below are left out of the vector.
						re= rms.enumerateRecords(null,new ScoreRecordComparator(),true);
						System.out.println(rms.getNumRecords());
						// The counter only sets the number of reads; records come out of
						// nextRecord in enumeration order.
						for(int i= 1;i<re.numRecords()+1;i++)
							{	foundD= true;
								data= re.nextRecord();
								bis= new ByteArrayInputStream(data);
								dis= new DataInputStream(bis);
								name= dis.readUTF();//game name
								intObj= new Integer(dis.readInt());//game score
								if(intObj.intValue()>0)
									{this.scores.addElement(name);
										this.scores.addElement(intObj);					
									}
								dis.reset();//move pointer to begin
							}
							if(foundD)
								{bis.close();//close the streams
								dis.close();
								}
						rms.closeRecordStore();
					}
				catch(RecordStoreFullException err) {err.printStackTrace();}
				 catch(RecordStoreNotFoundException err) {err.printStackTrace();}
				 catch(RecordStoreException err) {err.printStackTrace();}
				 catch(IOException err) {err.printStackTrace();}
			}
			
		//Metodo que imprime el nombre en pantalla cada vez que se agrega un nuevo carcter
		private void drawName()
			{	Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(0,0,0);
				gfx.fillRect(0,95,this.getWidth(),20);
				gfx.setColor(255,255,255);
				String s= "";
				// Places the cursor marker after the last letter: at cursorPos -1 it lands on slot
				// 0, and at 9 there is no slot left, so none is drawn.
				if(this.cursorPos<9)
					this.nameChars[this.cursorPos+1]= '_';	
				// All ten slots are drawn, blanks included, centred on the screen.
				for(int j= 0;j<10;j++)
					s+= this.nameChars[j];
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				gfx.drawString(s,this.getWidth()/2,105,Graphics.HCENTER|Graphics.BASELINE);
				this.repaint();
				this.serviceRepaints();
			}
			
		//Metodo donde se define que ocurre cuando se presionan las teclas del telefono
		private void handleMenuKey(int key)
			{	switch(this.getGameAction(key))  
					{	case Canvas.UP: 
							this.menuIndex= this.menuIndex==0 ? 5 : this.menuIndex-1;
							this.showMenu();
							break;
							
						case Canvas.DOWN:
							this.menuIndex= this.menuIndex==5 ? 0 : this.menuIndex+1;
							this.showMenu();
							break;
							
						case Canvas.FIRE:
							switch(this.menuIndex)
								{	case 0:
										this.midlet.startGame();
										return;
								
									case 1:
										menuActive = false;
										this.instructionsShown=true;
										creditsShown = false;
										rankingShown = false;
										this.showInstructions();
										return;
										
									case 2:
										// showRanking sets its own flags and reads the scores
										// fresh from the store.
										this.showRanking();
										return;
										
									case 3:
										
										menuActive = false;
										this.instructionsShown = false;
										creditsShown=true;
										rankingShown = false;
										this.showCredits();
										return;
										
									case 4:
										// Flips the flag, starts or stops the midlet's music, then
										// redraws the menu so the sound mark moves.
										this.soundOn = !getSoundOn();
										if(this.getSoundOn())
										this.midlet.playMusic(0);
									else
										this.midlet.stopMusic(0);
										
										this.showMenu();
										return;
									
									case 5:
										try
											{this.midlet.destroyApp(true);}
										catch(MIDletStateChangeException err) {err.printStackTrace();}
										return;
								}
						// Any other game action is ignored on the menu.
						break;
					}
			}
			
		//Metodo donde se define que ocurre cuando se presiona la tecla para salir de las instrucciones, los creditos o el ranking
		private void handleExitKey(int key)
			{	if(key==Canvas.KEY_STAR)
					{	this.creditsShown = false;
						this.rankingShown = false;
						this.instructionsShown = true;
						this.menuActive = true;
						this.showMenu();
					}
			}

		//Metodo que muestra la pantalla para ingresar el nombre en el ranking
		public final void showNameEntry()
			{	this.creditsShown=false;
				this.rankingShown=false;
				this.enteringName=true;
				this.instructionsShown=false;
				this.menuActive=false;
				// Started after enteringName is set true, since run exits at once while it is
				// false; a new thread starts on each call.
				new Thread(this).start();
				this.midlet.stopMusic(1);
				Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(0,0,0);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				gfx.setColor(255,255,255);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				gfx.drawString("ENTER TO THE RANKING",this.getWidth()/2,15,Graphics.HCENTER|Graphics.BASELINE);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				gfx.drawString("Save (#)",122,125,Graphics.BASELINE|Graphics.RIGHT);
				gfx.drawString("Erase (*)",4,125,Graphics.BASELINE|Graphics.LEFT);
				gfx.drawString("Score",this.getWidth()/2,45,Graphics.HCENTER|Graphics.BASELINE);
				gfx.drawString("" + this.midlet.getGame().getScore(),this.getWidth()/2,65,Graphics.HCENTER|Graphics.BASELINE);
				gfx.drawString("Name",this.getWidth()/2,85,Graphics.HCENTER|Graphics.BASELINE);
				this.repaint();
				this.serviceRepaints();
				// Called last so the name strip, with '_' in slot 0, is drawn over the freshly
				// cleared screen.
				this.drawName();
			}
			
		//Metodo que sirve para mostrar los 3 primeros puntajes cargados en el vector
		public final void showRanking()
			{	this.creditsShown = false;
				this.enteringName = false;
				this.instructionsShown = false;
				this.menuActive = false;
				this.rankingShown = true;
				// Loads the list again on every visit, so it always matches the store.
				this.loadScores();
				Graphics gfx=this.buffer.getGraphics();
				gfx.setColor(0,0,0);
				gfx.fillRect(0,0,this.getWidth(),this.getHeight());
				gfx.setColor(255,255,255);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				gfx.drawString("RANKING",64,20,Graphics.HCENTER|Graphics.BASELINE);
				gfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				gfx.drawString("Exit (*)",4,125,Graphics.BASELINE|Graphics.LEFT);
				// Limiting i to below 6 shows at most three pairs, on rows y=40, 60 and 80
				// (40+i*10 for i = 0, 2, 4); a pair with a score of zero or less is skipped and
				// leaves its row empty.
				for(int i= 0;i<scores.size()&&i<6;i+= 2)
					{	if(((Integer)scores.elementAt(i+1)).intValue()>0)
							{gfx.drawString((String)scores.elementAt(i),10,40+i*10,Graphics.BASELINE|Graphics.LEFT);
							gfx.drawString("" + ((Integer)scores.elementAt(i+1)).intValue(),118,40+i*10,
			Graphics.RIGHT|Graphics.BASELINE);
							}
					}
				this.repaint();
				this.serviceRepaints();
			}

		//Metodo que permite correr un subproceso
		public final void run()
			{	while(this.enteringName)
					{	/*Set repeat flag after timeout for last key pressed*/
						// Checks once per second, so the flag is raised between one and two
						// seconds after the last key press, and the loop ends within a second
						// after enteringName turns false.
						try
							{Thread.sleep(1000);
							currentTime= System.currentTimeMillis();
							// The test is strictly greater than 1000 ms: a press 1.5 s before a
							// check raises the flag, while one 0.4 s before leaves it false until
							// the next check.
							if(currentTime-lastKeyTime>1000)
								{repeatFlag= true;
								System.out.println("repetir " + repeatFlag);
								}
							}
						catch(InterruptedException err) {err.printStackTrace();}
					}
			}
	}
