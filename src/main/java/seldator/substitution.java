package seldator;

/**
 * Substitution ciphers: general (keyword-mixed alphabet), Vigenere and Beauford. Letters keep
 * their case; any other character passes through unchanged and uses no key letter.
 */
public class substitution
{
    
    public static final String[] mapType = { "general", "vigenere", "beauford" };
    
    /** Null after a call that worked, else the reason; on an error the text comes back unchanged. */
    static String errMsg = null;
    
    static int debugLevel = 0;
    
    /** Encrypt (mode 0) or decrypt (mode 1) text with key, using cipher type 0 general, 1 vigenere, 2 beauford. */
    public static String crypt ( final String text, final String key, int type, int mode )
    {
        return crypt(text, key, type, mode == 1);
    }
    
    public static String crypt ( final String text, final String key, int type, boolean decrypt )
    {
        errMsg = null;
        
        /* Only the key's letters count, upper-cased as shifts 0 to 25. */
        String k = "";
        for (int c=0 ; c < key.length() ; c++) {
            char ch = Character.toUpperCase(key.charAt(c));
            if ( ch >= 'A' && ch <= 'Z' )
                k += ch;
        }
        if ( k.length() == 0 ) {
            errMsg = "The key '"+key+"' holds no letter.";
            return text;
        }
        
        if ( debugLevel > 0 )
            System.err.println(">>> "+(decrypt ? "Decrypting" : "Encrypting")+" with "+mapType[type]+" substitution, key '"+k+"'.");
        
        /* General: the key's letters without repeats, then the rest of A-Z, stand for plain A-Z. */
        String mixed = "";
        for (int c=0 ; c < k.length() + 26 ; c++) {
            char ch = ( c < k.length() ) ? k.charAt(c) : (char)('A' + c - k.length());
            if ( mixed.indexOf(ch) < 0 )
                mixed += ch;
        }
        if ( type == 0 && debugLevel > 0 )
            System.err.println(">>> Mixed alphabet: "+mixed);
        
        StringBuilder rtn = new StringBuilder();
        int used = 0;
        
        for (int c=0 ; c < text.length() ; c++) {
            char ch = text.charAt(c);
            char base;
            if ( ch >= 'A' && ch <= 'Z' ) base = 'A';
            else if ( ch >= 'a' && ch <= 'z' ) base = 'a';
            else {
                rtn.append(ch);
                continue;
            }
            int p = ch - base;
            int s = k.charAt(used % k.length()) - 'A';
            int out;
            if ( type == 0 )
                out = decrypt ? mixed.indexOf('A' + p) : mixed.charAt(p) - 'A';
            else if ( type == 1 )
                out = decrypt ? p - s : p + s;
            else
                out = s - p; // Beauford is its own inverse.
            used++;
            rtn.append((char)(base + (out + 26) % 26));
        }
        
        return rtn.toString();
    }
    
}
