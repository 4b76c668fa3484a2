/*
 * Runs the game's front end as a string-keyed state machine on one full-screen canvas. The states
 * are a loading splash with progress bar, an animated intro, the main menu, an in-game submenu,
 * text pages, local top scores, global-score and compete prompts, and a country picker. paint
 * draws whatever state holds and advances that state's animation counters once per call, while
 * keyPressed changes state or hands the display to the game canvas, GlobalScoreForm, the compete
 * form or the score submit screen. The first loading frame starts run on a new thread to load the
 * remaining images. Flags on midlet.gameCanvas (soundOn, gameStarted, gameOver) are read and
 * written from both methods.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements Runnable{

	LabyrinthRat_N240_320 midlet;
	
	Random random;
	
	int screenWidth,screenHeight;
	
	/**
	 * Compared with equals everywhere, so a misspelt state value leaves paint drawing only the
	 * white background.
	 */
	String state="loading";

	/**
	 * Shared by the main menu and the submenu, so switching between them must reset or bound it.
	 */
	int selectedIndex=0;

	/**
	 * Also the red bar's width in pixels while loading.
	 */
	int loadProgress=0;

	int frameCounter=0;

	int handFrame;

	int randomRoll;

	/**
	 * True while the twelve-frame hand animation plays.
	 */
	boolean handActive;

	 Image arrowUpImage;

	 Image arrowDownImage;

	 Image buttonOverImage;

	 Image buttonImage;

	 Image introImage;

	 Image menuBackgroundImage;

	 Image logoImage;

	 Image handImage1;

	 Image handImage2;

	 /**
	  * Labels are changed at runtime: entry 0 becomes "Continue" or "Play Again", and entry 2's
	  * text is the sound toggle's own state.
	  */
	 String menuItems[] = {"Start Game","Instructions","Sound(on)","Top Score","Global Scorecard","About Kestrel Games","Exit"};

	 String submenuItems[] = {"Continue", "New Game","Menu", "Exit"};

	 /**
	  * One letter per row of countryNames, 26 in both; letterIndex indexes both arrays.
	  */
	 String countryLetters[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

	 /**
	  * Every row ends in "other", so each letter, including those with no country listed, offers
	  * at least one choice.
	  */
	 String countryNames[][];

	 int letterIndex;

	 /**
	  * Row within countryNames[letterIndex]; reset to 0 whenever the letter changes.
	  */
	 int countryItemIndex;

	MenuCanvas(LabyrinthRat_N240_320 midlet) {

		this.midlet = midlet;

		// Screen size is fixed rather than queried, so all layout below assumes 240 by 320.
		screenWidth =240;

		screenHeight =320;

		random = new Random();

		countryNames = new String[][]{{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan","other"},
				{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria","other"},
				{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic","other"},
				{"Denmark","other"},{"Ecuador", "Egypt", "Estonia", "Ethiopia","other"},{"Finland", "France","other"},
				{"Germany", "Ghana", "Greece","other"},{"Hong Kong", "Hungary","other"},{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy","other"},
				{"Jamaica", "Japan", "Jordan","other"},{"Kazakhstan", "Kenya", "Kuwait","other"},{"Latvia", "Lebanon", "Libya", "Lithuania","other"},
				{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco","other"},
				{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway","other"},
				{"Oman","other"},{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal","other"},{"Qatar","other"},
				{"Romania", "Russia","other"},{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria","other"},
				{"Taiwan", "Tanzania", "Thailand", "Turkey","other"},{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
				{"Venezuela", "Vietnam","other"},{"other"},{"other"},{"Yemen","other"},{"Zambia", "Zimbabwe","other"}};

		 // The logo is loaded here because the first loading frame draws it, before run has loaded
		 // anything else.
		 try {

			 logoImage = Image.createImage("/intro/logo.gif");

		} catch (Exception e) {

			System.out.println("Image Not Found" + e);

		}

	}

	 public String aboutLines[]={"Did you know that","Fugu is a fatal","delicacy? Now","experience the same","heart pounding but","yet deliciously","prepared menu of"
		 ,"games @","www.kestrelgames.example","What r u waiting","for ? Get Hooked!"};


	 
	 public String instructionLines[]={"Move the rat by using","the mobile keypad","(2,4,6,8) or joystick.",
	 "The door to the","labyrinth opens when","you hit the red", "button. Collect","bombs to break","through the wall and",
						   "press joystick / 5","to detonate it ."};

	
	public String globalScoreLines[]={"Retrieval of","Global Scorecard","will depend on ","carrier networks","and handset","compatibility ."};

	
       public String wannaCompeteLines[]={"Submit your","score to","compete with ","gamers all ","round the globe.",
									"( This feature","will depend on","carrier networks","and handset","compatibility . )"};
	
	/**
	 * Loads the remaining menu images in order; on an exception, that image and any after it stay
	 * null.
	 */
	public final void run() {

		try {
         	

			 arrowUpImage = Image.createImage("/arrup.png");

			 arrowDownImage= Image.createImage("/arrdown.png");

			 buttonOverImage= Image.createImage("/menu_btn_over.png");

			 buttonImage= Image.createImage("/menu_btn.png");

			 introImage=Image.createImage("/intro/intro.png");

			 menuBackgroundImage=Image.createImage("/intro/menu.png");

			 handImage1=Image.createImage("/intro/hand1.png");

			 handImage2=Image.createImage("/intro/hand2.png");

			 System.out.println("images loaded");

		

		} catch (Exception e) {

			System.out.println("Exception caught " + e);

		}

	}

	public final void paint(Graphics g) {

		  g.setColor(255, 255, 255);

		  g.fillRect(0, 0, screenWidth, screenHeight);

		 frameCounter++;

	  	// A bar is drawn 50 px in from each side, 140 px wide.
	  	if (state.equals("loading")) {

			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER|Graphics.VCENTER);

			// Only the first loading frame starts the image thread, since loadProgress grows from
			// then on.
			if(loadProgress==0){

			

			new Thread(this).start();

		    }

			g.setColor(0,0,0);

			g.fillRect(50, 240, screenWidth - 100, 4);

			g.setColor(255, 0, 0);

			g.fillRect(50, 240, loadProgress, 4);

			loadProgress += 5;

			// After 29 frames loadProgress reaches 145, so the last frame drawn fills the red bar
			// to 140 px, the full black bar.
			if (loadProgress >= screenWidth - 95) {

				state = "intro";

			} }

		 else if (state.equals("intro")) {

			 // The logo is released once the intro begins.
			 logoImage=null;

			 loadProgress++;

				// While sound is on, the intro player is started on every intro frame.
				if(midlet.gameCanvas.soundOn){

				try{

				midlet.introPlayer.start();

				}catch(Exception e){System.out.println("exception caught");}

				}

			if(!handActive){

		   // Math.abs of nextInt modulo 25 gives 0 to 24, so about one idle frame in 25 starts the
		   // hand animation.
		   randomRoll=Math.abs(random.nextInt() % 25);

		   if(randomRoll==12)

		   handActive=true; }

		g.drawImage(introImage, 0, 0, Graphics.TOP|Graphics.LEFT);

		if(!handActive){	

		   g.drawImage(handImage1, screenWidth-52, 130, Graphics.TOP|Graphics.LEFT);   

		}else{

		        // Frames 1 to 3 and 7 to 9 show the first hand image, 4 to 6 and 10 to 12 the
		        // second, then the animation stops.
		        handFrame++;	

			if(handFrame<=3){

		        g.drawImage(handImage1, screenWidth-52, 130, Graphics.TOP|Graphics.LEFT);}

			else if(handFrame<=6)

			g.drawImage(handImage2, screenWidth-52, 130, Graphics.TOP|Graphics.LEFT);

		        else if(handFrame<=9)

		        g.drawImage(handImage1, screenWidth-52, 130, Graphics.TOP|Graphics.LEFT);

			else if(handFrame<=12)

			g.drawImage(handImage2, screenWidth-52, 130, Graphics.TOP|Graphics.LEFT);
			

			if(handFrame>=12){

				handFrame=0;

				handActive=false;

			}

	   }

	   }else if(state.equals("submenu")){

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		// Buttons are 31 px apart from y 80; the selected row uses buttonImage and the others
		// buttonOverImage.
		for (int i = 0; i < submenuItems.length; i++){

			 if(i==selectedIndex){

		   g.drawImage(buttonImage, screenWidth/2, 80 + i * 31 - 1,Graphics.HCENTER|Graphics.TOP);
		   
		    }else{

		    g.drawImage(buttonOverImage, screenWidth/2,80 + i * 31 - 1,Graphics.HCENTER|Graphics.TOP); }

		     g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    g.drawString(submenuItems[i], screenWidth/2,80 + i * 31,Graphics.HCENTER|Graphics.TOP);

		   }

		   g.setClip(0, 0, screenWidth, screenHeight);

		}else if(state.equals("menu")){
		
			// Every menu frame stops the intro player, so music from the intro ends on entering
			// the menu.
			try{

			midlet.introPlayer.stop();

			}catch(Exception e)

			{

			System.out.println("Exception in Playing Intro Sound "+e);

			}

		introImage=null;

		   g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

			// Item 0's label follows the game flags: an unfinished game shows "Continue", a
			// finished one "Play Again".
			if(midlet.gameCanvas.gameStarted==1 && midlet.gameCanvas.gameOver==0){

			this.menuItems[0]="Continue";

			}else if(midlet.gameCanvas.gameStarted==1 && midlet.gameCanvas.gameOver==1){

			this.menuItems[0]="Play Again"; 	

			}

	   	  g.setClip(0, 0, screenWidth, screenHeight);

		   // Seven rows 31 px apart from y 60 put the last button at y 246.
		   for (int i = 0; i < menuItems.length; i++) {
	
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			                           
			 if(i==selectedIndex){

		   g.drawImage(buttonImage, screenWidth/2, 60 + i * 31 - 1,Graphics.HCENTER|Graphics.TOP);
		   
		    }else{

		    g.drawImage(buttonOverImage, screenWidth/2,60 + i * 31 - 1,Graphics.HCENTER|Graphics.TOP); }

		     g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    g.drawString(menuItems[i], screenWidth/2,60 + i * 31,Graphics.HCENTER|Graphics.TOP);

		   }

		  g.setClip(0, 0, screenWidth, screenHeight);

		}else if(state.equals("instruction")){

		 int margin=25;

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		  g.setColor(0,0,0);

		  // A dark rectangle offset 2 px left and down behind the white panel acts as its shadow;
		  // the same pair is drawn on each text page.
		  g.fillRect(margin-2,50+2,screenWidth-(2*margin)-2,screenHeight-58-15);

		  g.setColor(255,255,255);

		  g.fillRect(margin,50,screenWidth-(2*margin),screenHeight-60-15);

		  g.setColor(255,0,0);

		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

	      g.drawString("Instructions",screenWidth/2,53+2,Graphics.HCENTER|Graphics.TOP);


		 for(int i=0;i<instructionLines.length;i++){

		  g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString(instructionLines[i],screenWidth/2,65+(i*18)+20,Graphics.HCENTER|Graphics.TOP);

		}

		g.drawString("Back",screenWidth-45,screenHeight-20,Graphics.TOP|Graphics.LEFT);
		
		}else if(state.equals("topscore")){

		 int margin=25;

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		  g.setColor(0,0,0);

		  g.fillRect(margin-2,50+2,screenWidth-(2*margin)-2,screenHeight-58-15);

		  g.setColor(255,255,255);

		  g.fillRect(margin,50,screenWidth-(2*margin),screenHeight-60-15);

		  g.setColor(255,0,0);

		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

	      g.drawString("Top Score",screenWidth/2,53+2,Graphics.HCENTER|Graphics.TOP);

		  // Scores are reloaded from the store on every paint of this page.
		  HighScoreStore.loadScores(HighScoreStore.names, HighScoreStore.scores);

		 g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    // Stops one short of the array length, so the last stored entry is not drawn; names
		    // are centred at x 80, scores at x 160, 23 px apart.
		    for(int i=0;i<HighScoreStore.scores.length-1;i++){
			 g.drawString(HighScoreStore.names[i],80,65+(i*23)+35,Graphics.HCENTER|Graphics.TOP);

			g.drawString(""+HighScoreStore.scores[i],160,65+(i*23)+35,Graphics.HCENTER|Graphics.TOP);


			}

		g.drawString("Back",screenWidth-45,screenHeight-20,Graphics.TOP|Graphics.LEFT);

		
		}else if(state.equals("wannacompete")){

		 int margin=25;

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		  g.setColor(0,0,0);

		  g.fillRect(margin-2,50+2,screenWidth-(2*margin)-2,screenHeight-58-15);

		  g.setColor(255,255,255);

		  g.fillRect(margin,50,screenWidth-(2*margin),screenHeight-60-15);

		 for(int i=0;i<wannaCompeteLines.length;i++){

		  g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString(wannaCompeteLines[i],screenWidth/2,65+(i*18)+20,Graphics.HCENTER|Graphics.TOP);

		}

		g.drawString("Yes",10,screenHeight-20,Graphics.TOP|Graphics.LEFT);

	         g.drawString("No",screenWidth-35,screenHeight-20,Graphics.TOP|Graphics.LEFT);
		
		}else if(state.equals("about")){

		 int margin=25;

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		  g.setColor(0,0,0);

		  g.fillRect(margin-2,50+2,screenWidth-(2*margin)-2,screenHeight-58-15);

		  g.setColor(255,255,255);

		  g.fillRect(margin,50,screenWidth-(2*margin),screenHeight-60-15);

		  g.setColor(255,0,0);

		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

	      g.drawString("About",screenWidth/2,53+2,Graphics.HCENTER|Graphics.TOP);

		 for(int i=0;i<aboutLines.length;i++){

		  g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString(aboutLines[i],screenWidth/2,65+(i*18)+20,Graphics.HCENTER|Graphics.TOP);

		}

		g.drawString("Back",screenWidth-45,screenHeight-20,Graphics.TOP|Graphics.LEFT);
		
		}else if(state.equals("HOF")){

		 int margin=25;

		  g.drawImage(menuBackgroundImage, 0, 0,Graphics.TOP|Graphics.LEFT);

		  g.setColor(0,0,0);

		  g.fillRect(margin-2,50+2,screenWidth-(2*margin)-2,screenHeight-58-15);

		  g.setColor(255,255,255);

		  g.fillRect(margin,50,screenWidth-(2*margin),screenHeight-60-15);

		  g.setColor(255,0,0);

		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

	      g.drawString("GlobalScore",screenWidth/2,53+2,Graphics.HCENTER|Graphics.TOP);

		 for(int i=0;i<globalScoreLines.length;i++){

		  g.setColor(0,0,0);

		   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString(globalScoreLines[i],screenWidth/2,65+(i*18)+30,Graphics.HCENTER|Graphics.TOP);

		}

		g.drawString("Continue",10,screenHeight-20,Graphics.TOP|Graphics.LEFT);

	         g.drawString("Back",screenWidth-45,screenHeight-20,Graphics.TOP|Graphics.LEFT);
		
		}else if(state.equals("setcountry")){

		  g.setColor(0, 100, 0);

                  g.fillRect(0, 0, screenWidth,screenHeight);

	          g.setColor(255, 255, 255);

		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		  g.drawString("Select your country", screenWidth/2, 5, Graphics.HCENTER|Graphics.TOP);
                  
			// 15 letters fit on screen; past the 15th the strip scrolls so the selected letter stays last
			for (int i = 0; i < 15; i++){

				// Slots sit 13 px apart from x 18, so slot 14 is at x 200. Up to 'o' the first 15
				// letters are shown with the chosen one in red.
				if(letterIndex<15){

				  if(i==letterIndex){

				   g.setColor(255, 0, 0);

				   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    		   g.drawString(countryLetters[i], 18+(i*13), 40, Graphics.HCENTER|Graphics.TOP);
			          }else{

				  g.setColor(255, 255, 255);

			          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			          g.drawString(countryLetters[i], 18+(i*13), 40, Graphics.HCENTER|Graphics.TOP);

				   }
				}else{

				// Past 'o' the strip slides: for letterIndex 20 ('u') it shows 'g' to 'u', with
				// 'u' in red in the last slot.
				if(i==14){
				      g.setColor(255, 0, 0);

				   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    		   g.drawString(countryLetters[i+(letterIndex-14)], 18+(i*13), 40, Graphics.HCENTER|Graphics.TOP);
				}

				else{

				      g.setColor(255, 255, 255);

				   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    		   g.drawString(countryLetters[i+(letterIndex-14)], 18+(i*13), 40, Graphics.HCENTER|Graphics.TOP);
				}
				}

		  }
			
			// Countries are listed 20 px apart from y 70; the longest list, twelve entries, ends
			// at y 290.
			for(int i=0;i<countryNames[letterIndex].length;i++){

			   if(i==countryItemIndex){

				  g.setColor(255, 0, 0);

				   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    		  g.drawString(countryNames[letterIndex][i], screenWidth/2, 70+i*20, Graphics.HCENTER|Graphics.TOP);
			  }else{

				  g.setColor(255, 255, 255);

				   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		    		  g.drawString(countryNames[letterIndex][i], screenWidth/2, 70+i*20, Graphics.HCENTER|Graphics.TOP);

			         }

			}

		}

		}

	/**
	 * Negative codes are device key codes handled alongside the numeric and star/pound keys.
	 */
	public final void keyPressed(int keyCode) {

		switch (keyCode) {

		// Returns to the menu from any state, including the submenu and country picker, without
		// changing selectedIndex.
		case Canvas.KEY_POUND:
		case -7:

		    state="menu";

			break;

		// Acts only on the two pages that show a left-hand option; each press builds a fresh form.
		case Canvas.KEY_STAR:
		case -6:

			if(state.equals("HOF")){

		  	midlet.globalScoreForm=new GlobalScoreForm(midlet);
				
			midlet.display.setCurrent(midlet.globalScoreForm);

			}else if(state.equals("wannacompete")){
		  
			midlet.competeForm = new CompeteForm(midlet);
			
			midlet.display.setCurrent(midlet.competeForm);

			}
	
			break;

	case Canvas.KEY_NUM4:
	case -3:
		//left
	 if(state.equals("setcountry")){
		// Wraps from 'a' to 'z' and back, keeping letterIndex in 0 to 25.
		letterIndex= (letterIndex <=0)?letterIndex+25:letterIndex-1;
	      }
		// Reset in every state so the row index can't exceed a shorter list, such as the two
		// entries under 'd'.
		countryItemIndex=0;
			break;
	case Canvas.KEY_NUM6:
	case -4:
		//right
		if(state.equals("setcountry")){
		letterIndex= (letterIndex >=25)?0:letterIndex+1;
	      }
		countryItemIndex=0;

			break;
		case Canvas.KEY_NUM2:
		case -1:
			if (state.equals("menu")) {

				selectedIndex--;

				if (selectedIndex < 0)

					selectedIndex = menuItems.length - 1;

			}else if (state.equals("submenu")) {

				selectedIndex--;

				if (selectedIndex < 0)

					selectedIndex = submenuItems.length - 1;

			}else if (state.equals("setcountry")) {

				// Wraps to the last country of the current letter.
				countryItemIndex=(countryItemIndex <=0)?countryNames[letterIndex].length-1:countryItemIndex-1;

			}
			break;

		case Canvas.KEY_NUM5:
		case -5:
			
		   // Fire skips the intro straight to the menu.
		   if(state.equals("intro"))
		   state="menu";
		   else if(state.equals("menu")) {

				// gameStarted is set before the display moves, so the menu later labels item 0
				// "Continue" or "Play Again".
				if (selectedIndex==0){

		                midlet.gameCanvas.gameStarted=1;

				// After a finished game, level, stage, score and door and bomb flags are reset
				// before resetGame and before gameOver is cleared.
				if(midlet.gameCanvas.gameOver==1){

				
				midlet.gameCanvas.doorOpen=false;

				midlet.gameCanvas.bombActive=false;

				midlet.gameCanvas.level=1;

				midlet.gameCanvas.stage =1;

				midlet.gameCanvas.score=0;
				
				midlet.gameCanvas.resetGame();

			        midlet.gameCanvas.gameOver=0;

				}

				midlet.display.setCurrent(midlet.gameCanvas);

				} else if (selectedIndex==1) {

					state = "instruction";

				}else if (selectedIndex==2) {

				// The label text decides the toggle, so changing these strings would also need
				// these comparisons changed.
				if (menuItems[selectedIndex].equals("Sound(on)")) {
			
			      menuItems[selectedIndex]="Sound(off)";

				             midlet.gameCanvas.soundOn=false;


				}else if (menuItems[selectedIndex].equals("Sound(off)")) {

			      menuItems[selectedIndex]="Sound(on)";

				             midlet.gameCanvas.soundOn=true;

				}

				}else if (selectedIndex==3) {

					state = "topscore";

				}else if (selectedIndex==4) {

					state = "HOF";
				
				}else if (selectedIndex==5) {

			      
				    state = "about";


				          }else if (selectedIndex==6) {

					exitGame();

	}
	 } else if(state.equals("submenu")){
				// 0 resumes, 1 starts a new game with the same reset as the menu, 2 returns to the
				// menu, 3 exits.
				if(selectedIndex==0){

                       			midlet.display.setCurrent(midlet.gameCanvas);

        	 		}else if(selectedIndex==1){

				midlet.gameCanvas.doorOpen=false;

				midlet.gameCanvas.bombActive=false;

				midlet.gameCanvas.level=1;

				midlet.gameCanvas.stage =1;

				midlet.gameCanvas.score=0;
				
			        midlet.gameCanvas.resetGame();

			        midlet.gameCanvas.gameOver=0;

				midlet.display.setCurrent(midlet.gameCanvas);

				}else if(selectedIndex==2) {

				     state="menu";

				     // Needed because the submenu and menu share selectedIndex.
				     selectedIndex=0;

				}else if(selectedIndex==3) {

				       exitGame();

				 } }else if(state.equals("setcountry")){

					// The chosen name is stored on the midlet, then the submit screen is created,
					// started and shown.
					midlet.selectedCountry=countryNames[letterIndex][countryItemIndex];

					midlet.submitScreen= new ScoreSubmitScreen(midlet);

					midlet.submitScreen.start();

					midlet.display.setCurrent(midlet.submitScreen);

					}

				break;

		case Canvas.KEY_NUM8:
		case -2:
			if (state.equals("menu")) {

				selectedIndex++;

				if (selectedIndex > menuItems.length - 1)

					selectedIndex = 0;

			}else if (state.equals("submenu")) {

				selectedIndex++;

				if (selectedIndex > submenuItems.length - 1)

					selectedIndex = 0;

			}else if (state.equals("setcountry")) {

				// Wraps to the first country of the current letter.
				countryItemIndex=(countryItemIndex >=countryNames[letterIndex].length-1)?0:countryItemIndex+1;

			}
			break;

		default:

			break;

		}

	}

	/**
	 * notifyDestroyed ends the MIDlet directly; the platform does not call destroyApp for it.
	 */
	final void exitGame() {

		midlet.notifyDestroyed();
	

	}
}
