/*
 * Runs a timed find-the-targets game on a full-screen canvas: the player steers a cursor over a
 * level picture and presses fire near five hidden points. All drawing goes to an off-screen
 * buffer, and paint copies that buffer to the screen. keyPressed steers the cursor; on fire,
 * handleSelect records a found target or a miss, and checkHits scores it and ends the level once
 * all five are found. setupLevel loads each level's timing, images and targets, and startLevel
 * then starts a thread whose run loop ticks every 100 ms until time runs out or the level ends.
 * That thread and the key callbacks share fields such as elapsed, marks, running and ended.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class FindItCanvas extends GameCanvas implements Runnable {
 
	private FindIt midlet;
  
	/**
	 * Off-screen image the size of the canvas. Every draw method paints into it, and the screen
	 * only changes when repaint and serviceRepaints run paint.
	 */
	private Image buffer;
	private int level;
	/**
	 * Slot 0 holds the level's background and slot 1 the picture that showWinScreen shows when the
	 * level is completed. Both are reloaded by setupLevel for each level.
	 */
	private Image[] levelImages;
	/**
	 * Cache of shared images, each loaded the first time it is needed. The slot numbers are fixed
	 * by the draw methods, for example 0 for the transition background, 2 for the time bar, 6 for
	 * the cursor and 7 for the found-target circle.
	 */
	private Image[] images;
	/**
	 * Level length in milliseconds, set by setupLevel. run keeps looping while elapsed is below
	 * it.
	 */
	private int duration;
	private int elapsed;
	/**
	 * Five x,y pairs (x at even indexes, y at the following odd index) in buffer pixels, filled in
	 * by setupLevel.
	 */
	private int[] targets;
	/**
	 * Same layout as targets. handleSelect copies a target's pair here when it is found, and a
	 * nonzero x marks that slot as found for checkHits and drawMarks.
	 */
	private int[] marks;
	/**
	 * Positions of missed selections, stored as x,y pairs. That gives up to 25 misses, and
	 * trailIndex is the next free even index.
	 */
	private int[] trail;
	private int trailIndex;	
	private Vector numbers;
	private int score;
	/**
	 * Number of targets found so far in the current level, as last confirmed by checkHits.
	 * drawHits uses it to split its row of icons.
	 */
	private int hits;
	private boolean running;
	private boolean ended;
	private boolean inputEnabled;
		
	private int lowestScore;
	private boolean paused;
	
	/**
	 * Width in pixels of the yellow time bar. setupLevel resets it to 55 at the start of every
	 * level, and both run and applyMissPenalty shrink it.
	 */
	private int timeBar = 74;
	private int timeDeduction;
	private int missPenalty;
 	/**
 	 * Number of unpaused ticks between two reductions of the time bar.
 	 */
 	private int repaintRate;
	
	private boolean moving;
	private int cursorX;
	private int cursorY;
	private int dx;
	private int dy;
	/**
	 * Play-area rectangle, x 64 to 128 and y 0 to 108. It limits cursor movement in run and clips
	 * the cursor drawing. The start point 96,54 is its centre.
	 */
	private int clipX;
	private int clipY;
	private int clipW;
	private int clipH;
	

	public final boolean getPaused(){

	 return paused;
     } 
	public final void setPaused(boolean state){

	 paused=state;
     }
		
	
	public final void setEnded(boolean state){
	
	ended = state;
	}
		
	
	public final void setLevel(int numLevel){
	
	level = numLevel;
	}

	public final int getScore(){
		
	return score;	
	}
	
	public final void setScore(int numScore){
		
	score = numScore;	
	}
	
	public final void setHits( int numHits){
	
	hits = numHits;
	}

    
	public final void setElapsed(int milis){
	
	elapsed = milis;
	}

       
	public final void setMoving( boolean state){
	
	moving = state;
	}
			
	
/**
 * Creates the buffer only after switching to full-screen mode, so that getWidth and getHeight give
 * the full-screen size. Level timing and targets are not set here; setupLevel has to run before
 * the first startLevel.
 */
public FindItCanvas( boolean suppresKeyEvents, FindIt midlet ){
	
super( suppresKeyEvents ); 

		setFullScreenMode( true );
	
		this.levelImages = new Image[2];
		// buffer para dubujar las imagenes
		this.midlet = midlet;
		this.buffer = Image.createImage(getWidth(), getHeight());
		this.images = new Image[12];
		this.targets = new int[10];
		this.marks = new int[10];
		this.trail = new int[50];
		
		//SE EMPIEZA EN EL NIVEL UNO
		
		running=true;
		setLevel(1);
		
		fillNumbers();
		setEnded(false);
		
		setScore(0);
		setHits(0);

		setElapsed (0);
		
		
		//clip inicial del cursor
		
		this.clipW = 64;
		this.clipH = 108;
		this.clipX = 64;
		this.clipY = 0;
		
		setMoving (false);
		
		this.trailIndex = 0;
		
	} 
	 

	/**
	 * Puts the cursor back at the centre of the play area, restarts the clock and re-enables keys.
	 * Each call starts another thread running run.
	 */
	public final void startLevel(){ // este es el que inicializa el juego
		
       	
		cursorX = 96;
		cursorY = 54;
		
        setElapsed (0);
		
		
		
		
	
		//Hilo para ejcutar el juego
		

		running=true;
		inputEnabled = true;
		new Thread(this).start(); 
		
	}
	
	public final void fillNumbers(){ 
		this.numbers = new Vector();
		
		numbers.addElement(new Integer(0));
		numbers.addElement(new Integer(1));
        numbers.addElement(new Integer(2)); 
		numbers.addElement(new Integer(3));   
		numbers.addElement(new Integer(4));
		numbers.addElement(new Integer(5));
		numbers.addElement(new Integer(6)); 
		numbers.addElement(new Integer(7));   
		numbers.addElement(new Integer(8));
		numbers.addElement(new Integer(9));
	}
		
	/**
	 * Each pass sleeps 100 ms, then advances the clock and moves the cursor by dx,dy if a
	 * direction key is held, then redraws. Movement stops at the play-area edges. Starting from x
	 * 96 going right, 126 still passes the test and steps to 131, while going left 71 steps to 66
	 * and stops there. When the loop ends with running still true and the level not won, time has
	 * run out and the game-over screen follows.
	 */
	public final void run (){
	
		int count = 0;
		
		while(this.elapsed < this.duration
 && running){

			try {
				Thread.sleep(100);
				} catch(InterruptedException e) {
			    e.printStackTrace();
			}
	        
			// The time bar shrinks by timeDeduction once every repaintRate ticks that are not
			// paused. On level 1 that is 1 pixel about every 1.1 s, so over 600 ticks it loses about
			// 54 of its 55 pixels.
			if(count == repaintRate){
				this.timeBar -=  timeDeduction;
				count = 0;
			}
			
			// el tiempo solo avanza si el juego no esta suspendido
			if(!midlet.isSuspended()){
				++count;
				this.elapsed += 100;
			}
			
			// The bounds are checked before the step, so the cursor can finish up to one 5-pixel
			// step past a limit. The vertical range works out to y 4 to 104 from the start at 54.
			if(moving){
				if(dx < 0 && cursorX > clipX + 5)
					cursorX += dx;
				if(dx > 0 && cursorX < clipX + clipW)
					cursorX += dx;
				if(dy < 0 && cursorY > clipY + 5)
					cursorY += dy;
				if(dy > 0 && cursorY < clipY + clipH-5)
					cursorY += dy;
			}
		render();
		}
		// A win sets ended, and # clears running, so neither of those exits shows game over.
		if(running&& !ended){ 
			running= false; 
			showGameOver();
	
		}	

	}
	/**
	 * Repaints the whole frame in layers, with the background first so that the previous frame is
	 * covered and the overlays land on top. It does nothing while paused or once the level has
	 * ended.
	 */
	public final void render(){
		if(running&& !ended&&!getPaused()){
		drawLevelBackground(1);	
		drawTrail();
		drawCursor();
		drawMarks();
		drawTimeBar();
		drawHits();
		drawLevelLabel();
		drawScore();
		
		
		repaint();
		serviceRepaints();
		}	
	
	}
	
	
	/**
	 * Remaining whole seconds become bonus points. For example, finishing level 1 at 42,300 ms
	 * adds (60000 - 42300) / 1000 = 17, since integer division drops the 0.7.
	 */
	private void addTimeScore(){
		
		this.score += (this.duration
 - this.elapsed)/1000;
		
	}
	
	/**
	 * Must run before startLevel, because run and applyMissPenalty read duration, missPenalty,
	 * timeDeduction and repaintRate. Levels share settings in pairs, and each later pair gets less
	 * time.
	 */
	public final void setupLevel(){

	    // reiniciar cantidad de aciertos
		setHits(0);
		
		this.marks = new int[10];
		this.trail = new int[50];
		this.trailIndex = 0;
		this.timeBar = 55;
		
		//Diferentes niveles del juego
		
		switch (level) {
		case 1:  
		    this.duration
 = 60000;
		    this.missPenalty = 2200;
		    this.timeDeduction = 1;
		    this.repaintRate = 11;
			break;
		case 2:  
		    this.duration
 = 60000;
		    this.missPenalty = 2200;
		    this.timeDeduction = 1;
		    this.repaintRate = 11;
			break;
		case 3:  
		    this.duration
 = 50000;
		    this.missPenalty = 1790;
		    this.timeDeduction = 2;
		    this.repaintRate = 17;
			break;
		case 4:  
		    this.duration
 = 50000;
		    this.missPenalty = 1790;
		    this.timeDeduction = 2;
		    this.repaintRate = 17;
			break;
		    // On level 5 the bar loses 2 pixels about every 1.4 s, so over 400 ticks it loses
		    // about 56 pixels.
		    case 5:  
	    this.duration
 = 40000;
	    this.missPenalty = 1400;
	    this.timeDeduction = 2;
	    this.repaintRate = 14;
		break;
	case 6:  
	    this.duration
 = 40000;
	    this.missPenalty = 1400;
	    this.timeDeduction = 2;
	    this.repaintRate = 14;
		break;
    case 7:  
	    this.duration
 = 30000;
	    this.missPenalty = 1050;
	    this.timeDeduction = 1;
	    this.repaintRate = 5;
		break;
	case 8:  
	    this.duration
 = 30000;
	    this.missPenalty = 1050;
	    this.timeDeduction = 1;
	    this.repaintRate = 5;
		break;
	case 9:  
	    this.duration
 = 20000;
	    this.missPenalty = 700;
	    this.timeDeduction = 2;
	    this.repaintRate = 7;
		break;
	case 10:  
		this.duration
 = 20000;
		    this.missPenalty = 700;
		    this.timeDeduction = 2;
		    this.repaintRate = 7;
			break;
		}
		
		switch (level){  
			case 1: 
			try {
				this.levelImages[0] = Image.createImage("/img1.png");
				
				this.levelImages[1] = Image.createImage("/c1.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img1.png o c1.png");	
			break;
			}

			

			targets[0] = 71;
			targets[1] = 52;

			targets[2] = 86; 
			targets[3] = 32;

			targets[4] = 116;
			targets[5] = 32;

			
			targets[6] = 106;
			targets[7] = 67;

			
			targets[8] = 76;
			targets[9] = 102;
			break;
			
			case 2: 
			try {
				this.levelImages[0] = Image.createImage("/img2.png");
				this.levelImages[1] = Image.createImage("/c2.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img2.png o c2.png");	
			break;
			}
			
			targets[0] = 66;
			targets[1] = 12;

			targets[2] = 91;
			targets[3] = 12;

			targets[4] = 126;
			targets[5] = 12;

			
			targets[6] = 106;
			targets[7] = 102;
			
			targets[8] = 71;
			targets[9] = 92;	
			break;
			
			case 3: 
			try {
				this.levelImages[0] = Image.createImage("/img3.png");
				this.levelImages[1] = Image.createImage("/c3.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img3.png o c3.png");	
			break;
			}
			
			targets[0] = 71;
			targets[1] = 7;

			targets[2] = 106;
			targets[3] = 12;

			targets[4] = 121;
			targets[5] = 72;

			
			targets[6] = 111;
			targets[7] = 82;

		
			targets[8] = 121;
			targets[9] = 17;
			break;
			
			case 4: 
			try {
				this.levelImages[0] = Image.createImage("/img4.png");
				this.levelImages[1] = Image.createImage("/c4.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img4.png o c4.png");	
			break;
			}
			
			targets[0] = 86;
			targets[1] = 67;

			targets[2] = 71;
			targets[3] = 87; 

			targets[4] = 121;
			targets[5] = 102;

			
			targets[6] = 116;
			targets[7] = 72;
			
			targets[8] = 116;
			targets [9] = 37;
			break;
			case 5: 
			try {
				this.levelImages[0] = Image.createImage("/img5.png");
				this.levelImages[1] = Image.createImage("/c5.png");
			} catch (IOException e) {
				System.out.println("error cargando la imagen img5.png o c5.png");	
				 e.printStackTrace();
				break;
			}
			
			targets[0] = 66;
			targets[1] = 17;

			targets[2] = 76;
			targets[3] = 42; 

			targets[4] = 76;
			targets[5] = 82;

			
			targets[6] = 91;
			targets[7] = 92;
			
			targets[8] = 126;
			targets[9] = 77;
			break;
			case 6: 
			try {
				this.levelImages[0] = Image.createImage("/img6.png");
				this.levelImages[1] = Image.createImage("/c6.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img6.png o c6.png");	
			break;
			}
			
			targets[0] = 77;
			targets[1] = 17;

			targets[2] = 86;
			targets[3] = 37; 

			targets[4] = 71;
			targets[5] = 77;

			
			targets[6] = 71;
			targets[7] = 102;
			
			targets[8] = 126;
			targets[9] = 97;
			break;
			case 7: 
			try {
				this.levelImages[0] = Image.createImage("/img7.png");
				this.levelImages[1] = Image.createImage("/c7.png");
			} catch (IOException e) {
				 e.printStackTrace();
			System.out.println("error cargando la imagen img7.png o c7.png");	
			break;
			}
			
			targets[0] = 71;
			targets[1] = 32;

			targets[2] = 126;
			targets[3] = 17; 

			targets[4] = 101;
			targets[5] = 92;

			
			targets[6] = 66;
			targets[7] = 102;
			
			targets[8] = 76;
			targets[9] = 82;
			break;
			case 8: 
			try {
				this.levelImages[0] = Image.createImage("/img8.png");
				this.levelImages[1] = Image.createImage("/c8.png");
			} catch (IOException e) {
				System.out.println("error cargando la imagen img8.png o c8.png");	
				 e.printStackTrace();
				break;
			}
			
			targets[0] = 86;
			targets[1] = 12;

			targets[2] = 116;
			targets[3] = 12; 

			targets[4] = 96;
			targets[5] = 37;
			
			targets[6] = 86;
			targets[7] = 42;

			targets[8] = 101;
			targets[9] = 97;
			break;
			case 9:
			try {
				this.levelImages[0] = Image.createImage("/img9.png");
				this.levelImages[1] = Image.createImage("/c9.png");
			} catch (IOException e) {
				System.out.println("error cargando la imagen img9.png o c9.png");	
				 e.printStackTrace();
				break;
			}
			
			targets[0] = 66;
			targets[1] = 42;

			targets[2] = 78;
			targets[3] = 17; 

			targets[4] = 121;
			targets[5] = 17;

			
			targets[6] = 101;
			targets[7] = 72;
			
			targets[8] = 81;
			targets[9] = 102;
			break;
			
			case 10: 
			try {
				this.levelImages[0] = Image.createImage("/img10.png");
				this.levelImages[1] = Image.createImage("/c10.png");
			} catch (IOException e) {
				System.out.println("error cargando la imagen img10.png o c10.png");	
				 e.printStackTrace();
				break;
			}
			
			targets[0] = 96;
			targets[1] = 37;

			targets[2] = 96;
			targets[3] = 72; 

			targets[4] = 96;
			targets[5] = 97;

			
			targets[6] = 121;
			targets[7] = 72;
			
			targets[8] = 76;
			targets[9] = 2;
			break;
			
		}
	} 
	
	/**
	 * The buffer is as large as the canvas, so drawing it centred covers the screen exactly.
	 */
	public final void paint(Graphics g){

		g.drawImage(buffer, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
	
	}
	
	/**
	 * Disables keys until startLevel runs again. For levels above 1 it shows the level label and
	 * the number image for two seconds, then clears the buffer to black. The background loaded
	 * into slot 0 here is also drawn by showGameOver.
	 */
	public final void showLevelTransition(){
		
		inputEnabled = false;
		 
		Graphics g = buffer.getGraphics();
		if(this.images[0] == null){
			try {
				this.images[0] = Image.createImage("/fondo_transiccion.png");
			} catch (IOException e) {
				System.out.println("error cargando la imagen fondo_transiccion.png");	
				e.printStackTrace();
			}
		}

			
		if(this.level > 1){
			if(this.images[1] == null){
				try {
					this.images[1] = Image.createImage("/nivel.png");
				} catch (IOException e) {
					System.out.println("error cargando la imagen nivel.png");	
					e.printStackTrace();
				}
			}
	
			g.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(images[1], 59, 64, Graphics.VCENTER | Graphics.HCENTER);		 
				
			try {
				g.drawImage(Image.createImage("/"+level+".png"), 94, 64, Graphics.VCENTER | Graphics.HCENTER);		 
			} catch (IOException e) {
				System.out.println("error cargando la imagen "+ level +".png");	
				 e.printStackTrace();
			}
	
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
		g.setColor(0x00000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		repaint();
		serviceRepaints();
		
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	
	/**
	 * Mode 0 pushes the frame to the screen at once. render passes 1 because it repaints only
	 * after all its overlays are drawn.
	 */
	public final void drawLevelBackground(int mode){
		
		Graphics g = buffer.getGraphics();
		
		g.drawImage(levelImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);	//Dibujamos el fondo segun el nivel en que estemos
		
		 if(mode == 0){
			 repaint();
			 serviceRepaints();
		 }
	}	
	
	private void drawTimeBar(){
		//Cargamos la barra de progreso
		if(running){
		Graphics g = buffer.getGraphics();
		if(this.images[2] == null){
			try {
			this.images[2] = Image.createImage("/barra_tiempo.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(running&& !ended&&!getPaused()){
		g.drawImage(images[2], 32, 122, Graphics.VCENTER | Graphics.HCENTER);	
		g.setColor(255, 240, 0);
		// The bar starts at x 5, so its full 55-pixel width ends at x 60, inside the bar image
		// centred at x 32.
		g.fillRect(5, 120, this.timeBar, 3);
		}
	}
	} 
	
	private void drawScore(){   
		if(running&& !ended&&!getPaused()){
		 
				Graphics g = buffer.getGraphics();
				
				
								  
				// The score area is blacked out first so that the digits of a longer earlier score
				// do not show through.
				g.setColor(0x00000000);
				g.fillRect(80, 118, 25, 20);
				
				g.setColor(0x00ffffff);    
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString(this.score + "", 88, 127, Graphics.BASELINE | Graphics.HCENTER);
	
		}
	}    
	
	private void drawLevelLabel(){  
				
				Graphics g = buffer.getGraphics();
				
				
								if(this.images[3] == null){    
													try {
					this.images[3] = Image.createImage("/Boton_menu.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
			if(this.images[4] == null){    
												  try {
				this.images[4] = Image.createImage("/Boton_salir.png");
			} catch (IOException e) {
										    e.printStackTrace();
			}
		}	
			if(running&& !ended&&!getPaused()){
			g.drawImage(images[3], 117, 113, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(images[4], 117, 123, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0x00ffffff);    
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("level "+this.level , 88, 117, Graphics.BASELINE | Graphics.HCENTER);
			}
	}   
	
  	private void drawHits(){
	
		Graphics g = buffer.getGraphics();
		
		if(this.images[5] == null){
			try {
				this.images[5] = Image.createImage("/V.png");
			} catch (IOException e) {
				 e.printStackTrace();
			}
		}
		
		if(running&& !ended&&!getPaused()){
			if(this.images[11] == null){
				try {  
					this.images[11] = Image.createImage("/X.png");
				} catch (IOException e){
					e.printStackTrace();
				}
			}	
					int i = 0;    

				// Found targets are drawn first, then one other icon for each one still missing,
				// all 10 pixels apart. With hits at 2 the found icons sit at x 12 and 22 and the
				// others at 32, 42 and 52.
				while(i < hits){
					g.setColor(0, 0, 0);    
					if(i < 3)
						g.fillRect(9+(i*12)-6, 108, 13, 9);
					else
						g.fillRect(9+(i*12)-6, 108, 10, 8);
					g.drawImage(images[5], (i*10)+12, 113, Graphics.VCENTER | Graphics.HCENTER);
					i++;
				
				}
				i = 0;
				while(i < 5-hits){ //objetivos que faltan por encontrar
					g.setColor(0, 0, 0);
					g.drawImage(images[11], (hits*10)+(i*10)+12, 113, Graphics.VCENTER | Graphics.HCENTER);
					i++;	
				} 
	  }
	}
	
	
	
	
	private void drawCursor(){
	
		Graphics g = buffer.getGraphics();
	    // The clip only affects this Graphics object, and it keeps the cursor image from spilling
	    // outside the play area.
	    g.setClip(clipX, clipY, clipW, clipH);
		
		if(this.images[6] == null){
			try {
				this.images[6] = Image.createImage("/Cursor2.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		g.drawImage(images[6], cursorX, cursorY, Graphics.VCENTER | Graphics.HCENTER);	
			 
	}
	
	private void drawMarks(){
		
		Graphics g = buffer.getGraphics();
		
		if(this.images[7] == null){
			try {
				this.images[7] = Image.createImage("/Circulo_error.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		
		if(running&& !ended&&!getPaused()){
			for( int i = 0; i < this.marks.length;i+=2)
				if(this.marks[i] != 0)	
					g.drawImage(images[7], marks[i], marks[i+1], Graphics.VCENTER | Graphics.HCENTER);	
		}
	}
	
	/**
	 * Counts the found slots in marks and compares the total with hits, so each newly found target
	 * adds 10 points once. On the fifth find the level ends, the time bonus is added and the win
	 * screen is shown. The level then goes up by one, or after level 10 the game moves on to name
	 * entry or the ranking.
	 */
	private void checkHits(){
		
		int i = 0, found = 0;
		
		while(i < this.marks.length){
			if(this.marks[i] != 0)
				found++;
			i +=2;
		}
		
		if(found > hits){
			setScore(getScore() + 10);
			if(found == 5){
				
				setEnded(true);
				
				running=false;
				addTimeScore();
				 showWinScreen();
			
				 
				 if (level<10){
					setLevel(level+1);
				}	
				 
				 else{
					 
					// se termino el juego
					setPaused( true);
					// After level 10, the menu chosen depends on beating lowestScore, which is the
					// value loadLowestScore last stored.
					if(this.score > lowestScore)
				midlet.showNameEntry();
			else
					midlet.showRanking();	
				 }   

			}
			else{
				// Hits is updated only below five. The completed level's count is cleared by
				// keyPressed before the next level starts.
				setHits(found);
			}
		}
	}

	/**
	 * Blocks the calling key thread for two seconds while the completion picture is shown.
	 */
	private void showWinScreen(){
		midlet.playMusic(1);
		
		Graphics g = buffer.getGraphics();
		
		g.setColor(0x00000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(levelImages[1], 0, 0, Graphics.TOP | Graphics.LEFT);
		repaint();
		serviceRepaints();
		
		try {
			System.gc();
			Runtime.getRuntime().gc();
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Input stays disabled after this, so keyPressed ignores keys until inputEnabled is set again
	 * by startLevel.
	 */
	private void showGameOver(){
		

		inputEnabled = false;
		
		Graphics g = buffer.getGraphics();
		
		g.setColor(0x00000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		if(this.images[8] == null){
			try {
				this.images[8] = Image.createImage("/Perdiste.png");
			} catch (IOException e) {
				 e.printStackTrace();
			}
		}
		
		g.drawImage(images[8], 64, 54, Graphics.VCENTER | Graphics.HCENTER);	
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// The colour is still black from the fill, so these two strings form a shadow one pixel
		// below and to the right of the white text drawn next.
		g.drawString("Score", 65, 80, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString(this.score+"", 65, 100, Graphics.BASELINE | Graphics.HCENTER);
		g.setColor(255, 255, 255);
		g.drawString("Score", 64, 79, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString(this.score+"", 64, 99, Graphics.BASELINE | Graphics.HCENTER);
		
		repaint();
		serviceRepaints();
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		
		 // Pausing here makes render and the draw methods skip drawing until the pause is cleared.
		 midlet.showMenu(); 
		setPaused( true);
		
		System.gc();
		Runtime.getRuntime().gc();
	}
		
	/**
	 * Scans up to the first five records of the "findit" store, creating it if absent. Each record
	 * is read as a UTF string followed by an int score. Records are numbered from 1 and must fit
	 * the 400-byte buffer. The lowest score is kept only when there are at least five records;
	 * with fewer, lower stays 0 unless a stored score is below 0, so any positive score beats it.
	 * For example, stored scores 40, 25, 60, 30 and 50 give 25.
	 */
	public final void loadLowestScore(){
				
		
		RecordStore dataBase = null;
		ByteArrayInputStream bais; 
		DataInputStream dataReader;
		
		byte[] readData = new byte[400];
		
		int recordScore = 0, lower = 0;
		boolean first = true;
		
		try {
			
			dataBase = RecordStore.openRecordStore("findit", true);
			
			
			bais = new ByteArrayInputStream(readData);
			dataReader = new DataInputStream(bais);
		    
			// se busca el puntaje mas bajo entre los primeros cinco registros
			for(int i = 1; i < dataBase.getNumRecords() +1 && i < 6; i++){
				
				dataBase.getRecord(i, readData, 0);
				dataReader.readUTF();
				recordScore = dataReader.readInt();
				
				if(first ){
					if(dataBase.getNumRecords() > 4)
						lower = recordScore;
					first = false;
				}
				else{
					if(recordScore < lower)
						lower = recordScore;
				}
				// The stream reads straight from readData, so resetting it to the start lets the
				// next getRecord's bytes be read from offset 0.
				dataReader.reset();
			}
			bais.close();
			dataReader.close();
			dataBase.closeRecordStore();
			
			}catch (RecordStoreFullException e) {
				e.printStackTrace();
			}catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			}catch (RecordStoreException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			// If an exception interrupts the scan, the lowest value found up to that point is
			// kept, or 0 if none was read.
			this.lowestScore = lower;
	}
	
	/**
	 * A selection counts when the cursor is within 9 pixels of a target on both axes. For example,
	 * the cursor at 71,54 hits target 71,52. The scan stops at the first target in range, even one
	 * that is already marked; that plays the hit sound, but checkHits adds no points.
	 */
	private void handleSelect(){
		
		boolean punto = false;	
		
		
		for(int i = 0; i < this.targets.length && !punto; i +=2){ //Verifica si se pulso un punto					
			//valida si se pulso cerca del centro del objetivo
			if((this.targets[i] < this.cursorX+10)&&(this.targets[i] > this.cursorX-10))
				if((this.targets[i+1] < this.cursorY+10)&&(this.targets[i+1] > this.cursorY-10)){
					punto = true;
					this.marks[i] = this.targets[i];
					this.marks[i+1] = this.targets[i+1];
				}
		}
		
		if(punto){
			
			drawMarks();
			midlet.playMusic(3);
			checkHits();	
			render();
		}
		else { 
			
			midlet.playMusic(2);
			// solo se guardan marcas mientras quede espacio
			if(this.trailIndex < this.trail.length){
				this.trail[this.trailIndex] = this.cursorX;
				this.trail[this.trailIndex + 1] = this.cursorY;
				this.trailIndex += 2;
			}
			// Only a miss costs time, so picking a target that was already found again carries no
			// penalty.
			applyMissPenalty();
		}
		
	}
	
	/**
	 * On levels 1 and 2, 2200 ms is two bar steps of about 1.1 s, which matches the 2 pixels
	 * removed from the bar here. A penalty can push elapsed past duration, and run then ends the
	 * round on its next check.
	 */
	private void applyMissPenalty(){
		setElapsed(elapsed + missPenalty);
		this.timeBar -= 2;
		render();
	}

	
	
	private void drawTrail(){
		
		Graphics g = buffer.getGraphics();
		if(this.images[10] == null){
			try {  
				this.images[10] = Image.createImage("/Cuadrado_error.png");
			} catch (IOException e){ 
				               e.printStackTrace();
			}
		}
		
		if(running&& !ended&&!getPaused()){
			for( int i = 0; i < this.trail.length;i+=2)
				if(this.trail[i] != 0)
					g.drawImage(images[10], trail[i], trail[i+1], Graphics.VCENTER | Graphics.HCENTER);
	} 
	}
	
	/**
	 * Only game actions move the cursor. A press sets the step, and the run loop applies it every
	 * tick until keyReleased.
	 */
	public final void keyPressed(int keyCode){ 
		
		if(inputEnabled){
			// Once a level is won, the next key press starts the level that checkHits already
			// moved to. When the game is paused, the restart is skipped but running is still set.
			if(ended){ 
				
				midlet.stopMusic(1);
				
				setHits(0);
				setElapsed (0);
				// se apaga el booleano que revisa si se esta moviendo el cursor
				setMoving (false); 
				cursorX = 96;
				cursorY = 54;
				this.marks = new int[10];
				setEnded(false);
				 
				
				if(!getPaused()){
					
					
				showLevelTransition();
				setupLevel();
				drawLevelBackground(0);
				// startLevel starts a fresh thread. It has to come after setupLevel, so that
				// duration is set before run compares elapsed against it.
				startLevel();
				render();
					
				}
				running= true;
				
				return;
			}
			
			// # stops the round, returns to the menu and resets the level to 1. The
			// round counts as abandoned, so the next Play resets every counter.
			if(keyCode == Canvas.KEY_POUND){
				running= false;
				setPaused(true);
				midlet.showMenu();
				setLevel(1);
				return;
			}
			
			// * suspends the midlet, which freezes elapsed in run, and then shows the menu.
			if(keyCode == Canvas.KEY_STAR){
				midlet.setSuspended(true);
				midlet.showMenu();
				return;
			}
			
			switch (getGameAction(keyCode)){
			case Canvas.UP:
				dx = 0;
				dy = -5; 
				setMoving (true);
			break;
			case Canvas.DOWN:
				dx = 0;
				dy = 5;
				setMoving (true);
			break;
			case Canvas.LEFT:
				dx = -5;
				dy = 0;
				setMoving (true);
			break;
			case Canvas.RIGHT:
				dx = 5;
				dy = 0;
				setMoving (true);
			break;
			case Canvas.FIRE:
				handleSelect();
			        break;
			}
		}
    }  
    

	/**
	 * Releasing any key stops the cursor. While a key is held it moves 5 pixels per 100 ms tick.
	 */
	public final void keyReleased(int keyCode){

		setMoving (false); 
		// el cursor deja de moverse
	}


}
