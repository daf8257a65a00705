/*
 * Enumerates the lines of a text wrapped to a pixel width in a given font. The text is wrapped
 * lazily on the first hasMoreElements call, and nextElement then hands out the stored lines in
 * order, so hasMoreElements must be called before nextElement. wrap breaks at spaces, always
 * breaks at '\n', and splits a word wider than the line one character at a time.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class WordWrapEnumerator implements Enumeration {
   private Font font;
   private String text;
   private int maxWidth;
   private String[] lines;
   private boolean split = false;
   private int cursor;

   public WordWrapEnumerator(Font font, String text, int maxWidth) {
      this.font = font;
      this.text = text;
      this.maxWidth = maxWidth;
   }

   public final boolean hasMoreElements() {
      if (!this.split) {
         this.split = true;
         this.lines = this.wrap(this.text, this.maxWidth);
      }

      if (this.cursor < this.lines.length) {
         return true;
      } else {
         return false;
      }
   }

   public final Object nextElement() {
      return this.lines[this.cursor++];
   }

   private int measure(String value) {
      return this.font.getStringWidth(value);
   }

   /**
    * A null value gives no lines. A non-positive width, or a value that already fits, gives that
    * value as its only line.
    */
   public final String[] wrap(String value, int width) {
      if (value == null) {
         return new String[0];
      } else if (width <= 0) {
         return new String[]{value};
      } else if (this.measure(value) <= width) {
         return new String[]{value};
      } else {
         char[] chars = value.toCharArray();
         Vector result = new Vector();
         StringBuffer line = new StringBuffer();
         StringBuffer word = new StringBuffer();

         for(int index = 0; index < chars.length; ++index) {
            // The word collects characters including a trailing space, so the space is measured
            // along with the word.
            word.append(chars[index]);
            if (chars[index] == ' ') {
               // A space ends the word. If the word would overflow a non-empty line, that line is
               // emitted first and the word starts the next one.
               if (line.length() > 0 && this.measure(line.toString()) + this.measure(word.toString()) > width) {
                  result.addElement(line.toString().trim());
                  line.delete(0, line.length());
               }

               line.append(word);
               word.delete(0, word.length());
            } else if (chars[index] == '\n') {
               line.append(word);
               word.delete(0, word.length());
               // A newline always ends the line, even an empty one, so "a\n\nb" yields "a", an
               // empty line and "b".
               result.addElement(line.toString().trim());
               line.delete(0, line.length());
            } else if (this.measure(line.toString()) + this.measure(word.toString()) > width) {
               if (line.length() > 0) {
                  // The index is rewound so the loop's increment lands on the word's first
                  // character, and the word is read again on a fresh line.
                  index -= word.length();
                  word.delete(0, word.length());
                  result.addElement(line.toString().trim());
                  line.delete(0, line.length());
               } else {
                  // a single word wider than the line: break it
                  // A character wider than the line stands alone on it.
                  if (word.length() > 1) {
                     // The overflowing character is dropped from the word and the index steps
                     // back, so that character begins the next line.
                     word.deleteCharAt(word.length() - 1);
                     --index;
                  }
                  line.append(word);
                  word.delete(0, word.length());
                  result.addElement(line.toString().trim());
                  line.delete(0, line.length());
               }
            }
         }

         // A word left over after the loop joins the last line, or starts a new line if it would
         // not fit.
         if (this.measure(word.toString()) > 0) {
            if (this.measure(line.toString()) + this.measure(word.toString()) > width) {
               result.addElement(line.toString().trim());
               line.delete(0, line.length());
            }

            line.append(word);
         }

         if (line.length() > 0) {
            result.addElement(line.toString().trim());
         }

         // The collected lines are copied from the Vector into an array.
         String[] wrapped = new String[result.size()];
         int position = 0;
         Enumeration elements = result.elements();

         while(elements.hasMoreElements()) {
            wrapped[position] = (String)elements.nextElement();
            ++position;
         }

         return wrapped;
      }
   }
}
