/*
 * Draws text as bitmap glyphs from one of two font strips. drawString lowercases the text and
 * steps 9 px per character, so 8 px glyphs get a 1 px gap. drawChar clips an 8 by 7 cell and
 * shifts the strip so the wanted glyph lands in that cell.
 */
import javax.microedition.lcdui.Graphics;

final class TextRenderer {
    
    static final void drawString(String text, int x, int y, Graphics g, int font)
    {
        text = text.toLowerCase();
        for(int i = 0; i < text.length(); i++)
        {
           drawChar(text.charAt(i), x, y, g, font);
           x += 9;//character width
                           
            
        }
    }
    
    
    static final void drawChar(char ch, int x, int y, Graphics g, int font)
    {
        int cha = ch;
        // map upper case letters to lower case
        if( ch >= 65 && cha < 92)
        {
            cha = cha + 32;
        }
        
        g.setClip(x, y, 8, 7);
        // Letters a to z sit at strip offsets 0 to 200 and digits start at 208, so '3' shifts the
        // strip left by 24 + 208 = 232 px. font 1 selects fontImage and any other value selects
        // splashFontImage. Other characters draw nothing but still take a 9 px step.
        if(cha >= 48 && cha <58 ){// digits
            if(font == 1)
            g.drawImage(
            		GameCanvas.fontImage, x - ((cha-48)*8) - 208, y-0   ,
                    Graphics.LEFT| Graphics.TOP);
            else
                g.drawImage( GameCanvas.splashFontImage, x - ((cha-48)*8) - 208, y-0   ,
                                   Graphics.LEFT| Graphics.TOP);
            
        }else if(cha >= 97 && cha <= 122 ){
            if(font==1)
            g.drawImage(  GameCanvas.fontImage, x - ((cha-97)*8)  , y-0   ,
                    Graphics.LEFT| Graphics.TOP);
            else
                g.drawImage( GameCanvas.splashFontImage, x - ((cha-97)*8)  , y-0   ,
                        Graphics.LEFT| Graphics.TOP);
        }
        
        
        
        g.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        //reset the clip to the whole canvas
    }
    
}
