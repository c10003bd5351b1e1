/*
 * Stand-in for the PersianDate library's saman.zamani.persiandate.PersianDateFormat (not on Maven
 * Central): writes a PersianDate with a PHP-style pattern (Y year, m month, d day, H hour, i minute,
 * s second, each zero-padded; y two-digit year; n, j unpadded month and day; other characters as
 * they are), in Latin or Farsi digits.
 */
package saman.zamani.persiandate;

public class PersianDateFormat {

    public enum PersianDateNumberCharacter {
        ENGLISH,
        FARSI
    }

    public static String format(PersianDate date, String pattern) {
        return format(date, pattern, PersianDateNumberCharacter.ENGLISH);
    }

    public static String format(PersianDate date, String pattern, PersianDateNumberCharacter numberCharacter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            switch (c) {
                case 'Y': out.append(pad(date.getShYear(), 4)); break;
                case 'y': out.append(pad(Math.floorMod(date.getShYear(), 100), 2)); break;
                case 'm': out.append(pad(date.getShMonth(), 2)); break;
                case 'n': out.append(date.getShMonth()); break;
                case 'd': out.append(pad(date.getShDay(), 2)); break;
                case 'j': out.append(date.getShDay()); break;
                case 'H': out.append(pad(date.getHour(), 2)); break;
                case 'i': out.append(pad(date.getMinute(), 2)); break;
                case 's': out.append(pad(date.getSecond(), 2)); break;
                default: out.append(c);
            }
        }
        return numberCharacter == PersianDateNumberCharacter.FARSI ? toFarsiDigits(out) : out.toString();
    }

    private static String pad(int value, int width) {
        StringBuilder s = new StringBuilder(Integer.toString(value));
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    private static String toFarsiDigits(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return out.toString();
    }
}
