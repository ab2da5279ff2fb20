/*
 * Loads five MIDI players when constructed, realizing and prefetching each one so playback can
 * start without further loading. Play methods stop every player, then start one picked by the IDX
 * constants, and only while GameCanvas.musicOff is 0. The class also drives vibration and the
 * backlight through the Nokia device API and loads images from the jar.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundManager {

    /**
     * Slots follow the IDX constants and the order of soundFiles.
     */
    private Player players[] = new Player[5];
   public InputStream streams[] = new InputStream[5];

   String soundFiles[] = {"/bg.mid","/gamelose.mid","/gamewin.mid","/hiscore.mid","/fire.mid"};
  String mimeTypes[] = {"audio/midi", "audio/midi", "audio/midi","audio/midi","audio/midi"};

 public final void loadSounds() {

 // Each sound is loaded inside its own try, so a failure leaves only that slot null; later calls
 // on that slot throw into the callers' catches.
 for (int i = 0; i < 5; i++) try{
   streams[i] = getClass().getResourceAsStream("/sounds"+soundFiles[i]);
     players[i] = Manager.createPlayer(streams[i], mimeTypes[i]);
     players[i].realize();
     players[i].prefetch();

        }catch (Exception e) {    System.out.println("error is here at the sound number :"+i);
            e.printStackTrace();
      } }
 public SoundManager(){

 loadSounds();
 }

     final void stopAll()   {
  for (int i = 0; i < 5; i++) try {
   players[i].stop();

        }
        catch (Exception e) {}
   }
   public final void playTitle(){
            try{
          stopAll();
		      // Loop count 3 applies only to the title music.
		      playLooped(IDX_TITLE,3);
  }catch(Exception e){System.out.println("erroe in playing the title"); }

 }

 public final void playHighscore(){
            try{
                System.out.println("played hisvoer");
          stopAll();
		          playOnce(IDX_HISCORE);
  }catch(Exception e){System.out.println("error in the play highscore");}

 }

 public final void playWin(){
            try{
          stopAll();
         playOnce(IDX_WIN);
}catch(Exception e){System.out.println("error in the play win");}


   }

 public final void playLose(){
            try{
          stopAll();
         playOnce(IDX_LOSE);
}catch(Exception e){System.out.println("error in playuing the lose sound");}

   }

 public final void playFire(){
            try{
          stopAll();
         playOnce(IDX_FIRE);
}catch(Exception e){System.out.println("error in playuing the fire sound");}

   }

  final void playOnce(int index){
            try{
    // 0 means sound is on; otherwise the call is silent.
    if(GameCanvas.musicOff==0)
                 players[index].start();
}catch(Exception e){}

  }


  final void playLooped(int index,int reLoop){
        try{
    if(GameCanvas.musicOff==0){
         players[index].setLoopCount(reLoop);
        players[index].start();
            }
        }catch(Exception e){}

  }

   final void vibrate(int duration)  {
        // Intensity 60 for duration milliseconds, unless vibration is turned off.
        if (GameCanvas.vibrationOff == 0)
            DeviceControl.startVibra(60, duration);

   }

 final void flashLights(  )   {
        DeviceControl.setLights(0, 100);
    }

   final Image loadImage(String filename) {

        Image img = null;
        try {
            // The leading slash resolves the name from the jar root; on IOException null is
            // returned.
            img = Image.createImage("/" + filename);
        } catch (IOException e) {
            System.out.println("error loading Image " + filename);
            System.out.println(e);
        }
        return img;
    }

        public static final byte IDX_TITLE = 0;
        public static final byte IDX_LOSE = 1;
        public static final byte IDX_WIN = 2;
        public static final byte IDX_HISCORE = 3;
        public static final byte IDX_FIRE = 4;
}
