package seldator;

/**
 * Transposition ciphers: row, column and nihilist. A key is a permutation of 1..n written with
 * commas ("2,1,3,5,4") or a keyword whose letters are numbered 1..n in alphabetical order, equal
 * letters left to right. Whitespace is taken out of the text first.
 */
public class transposition
{
    
    public static final String[] mapType = { "row", "col", "nihilist" };
    
    /** Null after a call that worked, else the reason; on an error the text comes back unchanged. */
    static String errMsg = null;
    
    static int debugLevel = 0;
    
    /** Encrypt (mode 0) or decrypt (mode 1) text with a keyword or perm, using cipher type 0 row, 1 col, 2 nihilist. */
    public static String crypt ( final String text, final String key, int type, int mode )
    {
        return crypt(text, key, type, mode == 1);
    }
    
    public static String crypt ( final String text, final String key, int type, boolean decrypt )
    {
        errMsg = null;
        String k = key.trim();
        int[] perm;
        
        if ( k.length() > 0 && Character.isDigit(k.charAt(0)) ) {
            /* A permutation written with commas. */
            String[] items = k.split(",");
            perm = new int[items.length];
            try {
                for (int c=0 ; c < items.length ; c++)
                    perm[c] = Integer.parseInt(items[c].trim());
            }
            catch ( NumberFormatException e ) {
                errMsg = "The perm '"+key+"' is not a list of numbers.";
                return text;
            }
        } else {
            /* A keyword: its letters numbered in alphabetical order, equal letters left to right. */
            k = k.toUpperCase().replaceAll("[^A-Z]", "");
            perm = new int[k.length()];
            for (int c=0 ; c < k.length() ; c++) {
                perm[c] = 1;
                for (int d=0 ; d < k.length() ; d++)
                    if ( k.charAt(d) < k.charAt(c) || ( k.charAt(d) == k.charAt(c) && d < c ) )
                        perm[c]++;
            }
        }
        
        return crypt(text, perm, type, decrypt ? 1 : 0);
    }
    
    /** perm[i] is the number written over position i; positions are read out in the order 1..n. */
    public static String crypt ( final String text, int[] perm, int type, int mode )
    {
        errMsg = null;
        int n = perm.length;
        String a_text = analysis.removeWhiteSpace(text);
        int len = a_text.length();
        
        /* order[r] is the position that holds number r+1. */
        int[] order = new int[n];
        boolean[] seen = new boolean[n];
        for (int c=0 ; c < n ; c++) {
            if ( perm[c] < 1 || perm[c] > n || seen[perm[c]-1] ) {
                errMsg = "The key is not a permutation of 1.."+n+".";
                return text;
            }
            seen[perm[c]-1] = true;
            order[perm[c]-1] = c;
        }
        if ( n == 0 ) {
            errMsg = "The key is empty.";
            return text;
        }
        if ( type == 0 && len % n != 0 ) {
            errMsg = "Text length "+len+" is not a whole number of blocks of "+n+".";
            return text;
        }
        if ( type == 2 && len % (n*n) != 0 ) {
            errMsg = "Text length "+len+" is not a whole number of squares of "+n+"x"+n+".";
            return text;
        }
        
        if ( debugLevel > 0 )
            System.err.println(">>> "+(mode == 1 ? "Decrypting" : "Encrypting")+" "+len+" characters with "+mapType[type]+" transposition of period "+n+".");
        
        /* The ciphertext's character i is the plain text's character from[i]. */
        int[] from = new int[len];
        int i = 0;
        if ( type == 0 ) {
            for (int b=0 ; b < len ; b += n)
                for (int r=0 ; r < n ; r++)
                    from[i++] = b + order[r];
        } else if ( type == 1 ) {
            for (int r=0 ; r < n ; r++)
                for (int p=order[r] ; p < len ; p += n)
                    from[i++] = p;
        } else {
            for (int b=0 ; b < len ; b += n*n)
                for (int r=0 ; r < n ; r++)
                    for (int c=0 ; c < n ; c++)
                        from[i++] = b + order[r]*n + order[c];
        }
        
        char[] rtn = new char[len];
        for (i=0 ; i < len ; i++) {
            if ( mode == 1 )
                rtn[from[i]] = a_text.charAt(i);
            else
                rtn[i] = a_text.charAt(from[i]);
        }
        
        return new String(rtn);
    }
    
    /** Remove white space and show the text in blocks of blocksize, blocksPerLine blocks to a line. */
    public static String reformat ( final String text, int blocksize, int blocksPerLine )
    {
        String a_text = analysis.removeWhiteSpace(text);
        
        if ( blocksize < 1 || blocksPerLine < 1 )
            return a_text;
        
        String rtn = "";
        int blocks = 0;
        for (int c=0 ; c < a_text.length() ; c += blocksize) {
            rtn += a_text.substring(c, Math.min(c + blocksize, a_text.length()));
            blocks++;
            rtn += ( blocks % blocksPerLine == 0 || c + blocksize >= a_text.length() ) ? "\n" : " ";
        }
        
        return rtn;
    }
    
}
