package seldator;

import java.util.regex.Pattern;

/**
 * Runs an analysis off the calling thread; only TRANSPOSITION is handled, and the text is handed
 * to gui.anal_results in every case.
 */
public class analysis implements Runnable
{
    
    public static final int SUBSTITUTION = 0;
    public static final int TRANSPOSITION = 1;
    public static final int PRODUCT = 2;
    
    private int a_class;
    private String a_text;
    private int a_keylen;
    private String a_regexp;
    private int a_type;
    
    /**
     * Once set, the search stops at the next complete permutation and still returns the matches
     * found so far.
     */
    volatile boolean stop_search = false;
    private int[] cur_perm = null;
    private boolean stopping = false;
    
    static int debugLevel = 0;
    
    /** Create an analysis object with parameters */
    public analysis ( int a_class, String a_text, int a_keylen, String a_regexp, int a_type ) 
    {
        this.a_class = a_class;
        this.a_text = a_text;
        this.a_keylen = a_keylen;
        this.a_regexp = a_regexp;
        this.a_type = a_type;
        
    }
    
    public void run() {
        String results;
        
        if ( a_class == TRANSPOSITION ) {
            
            results = "Permutation search of size "+a_keylen+" using regexp '" + a_regexp + "'.\n";
            results += "\n";
            
            results += perm();
            
        } else {
            
            results = "Don't know how to analyse cipher class "+a_class+"\n";
            
        }
        gui.anal_results(results);
    }
    
    public String status ()
    {
        String rtn = "Unknown analysis type!";
        
        if ( a_class == TRANSPOSITION ) {
            
            rtn = "Running permutation search of size " + a_keylen;
            
            // cur_perm is the same array the search is filling, so this shows live progress and
            // may catch it mid-update.
            if ( cur_perm != null ) {
                rtn += ". Checking perm ["+cur_perm[0];
                for ( int i=1 ; i < cur_perm.length ; i++ )
                    rtn += ","+cur_perm[i];
                rtn += "]";
            }
            
        }
        
        return rtn;
    }
    
    
    // ==== Helper methods ==== //

    /** Remove all white space returning the clean string */
    public static String removeWhiteSpace (final String text) {
        
        String rtn = "";
        
        for (int i=0; i<text.length() ; i++) {
            if ( !Character.isWhitespace(text.charAt(i)) )
                rtn += text.charAt(i);
        }
        
        return rtn;
    }
    
    // ==== Interrogation functions ==== //
    
    /** Calculate the frequency counts on the given alphabets.
     Non-letter characters are skipped; letters are counted case-insensitively.
     
     @param text The text to count.
     @param alphabets The number of alphabets to use.
     @return 2D array, the first dimension is the alphabet number, the 2nd holds the counts for the characters A-Z.
     
     */
    public static int[][] freqCount(final String text, int alphabets) {
        
        int a_text[][] = new int[alphabets][26];
        
        int c;
        int a = 0;
        
        if ( debugLevel > 0 )
            System.err.println(">>> Freq count on "+alphabets+" alphabets.");
        
        for (c=0 ; c < text.length() ; c++) {
            if ( Character.isLetter(text.charAt(c)) ) {
                // Only A to Z in either case are counted; other letters that isLetter accepts fall
                // outside the 26 slots. For example, 'c' becomes 'C', 'C' - 'A' = 2.
                int slot = Character.toUpperCase(text.charAt(c)) - 'A';
                if ( slot >= 0 && slot < 26 )
                    a_text[a][slot]++;
                // Only letters advance the alphabet, so with 3 alphabets "ab cd" puts a, b, c in
                // 0, 1, 2 and d back in 0; alphabets must be at least 1.
                a = (a+1)%alphabets;
            }
        }
        
        return a_text;
        
    }
    

    /** Calculate the Index of Coincidence on the given alphabets.
     Assumes that text has been "cleaned" and contains only letters. 
     */
    public static float[] calcIC (final String text, int alphabets) {
        
        float[] rtn = new float[alphabets];
        
        int total = 0;
        int n = 0;
        int a_text[][] = new int[1][26];
        
        
        // Empty text returns all zeros; alphabets must still be at least 1.
        if ( text.length() == 0 ) {
            rtn[0] = 0.0f;
            return rtn;
        }
        
        
        if ( debugLevel > 0 )
            System.err.println(">>> IC on "+alphabets+" alphabets.");
        
        a_text = freqCount(text, alphabets);
        
        for ( int alpha = 0 ; alpha < alphabets ; alpha++ ) {
            
            total=0;
            n = 0;
            
            /* Calculate total. */
            for ( int c=0 ; c < a_text[alpha].length ; c++ ) {
                n = n + (a_text[alpha][c] * (a_text[alpha][c] - 1)) ;
                total += a_text[alpha][c] ;
            }
            
            // IC is the sum of n(n-1) over N(N-1); counts A=2, B=1 give 2/6 = 0.333. An alphabet
            // with fewer than two letters gives 0/0, which is NaN.
            rtn[alpha] = (float)n / (total*(total-1)) ;
            
        }
        
        return rtn;
}

	public static String kasiski ( final String text, int length ) {


		// Only letters are kept, with their case, so repeats are found across spaces and
		// punctuation.
		String work_text = "";
		for (int c=0 ; c < text.length() ; c++) {
			if ( Character.isLetter(text.charAt(c)) ) {
				work_text += text.charAt(c);
			}
		}

		if ( work_text.length() < length )
			return "Substring length is less that the length of the ciphertext.";
		if ( length <= 0 )
			return "Substring length is less than or equal to zero.";

		if ( debugLevel > 0 )
			System.err.println(">>> Kasiski on length "+length+" substrings.");

		String rtn = "";
		
		/* Create an array to hold all the substrings. */
		int a_size = work_text.length()-length+1;
		String[] substrings = new String[a_size];
		int[] counts = new int[a_size];
		int count=0;

		// Distinct substrings are packed into slots 0 to count-1; a repeat written at slot count
		// is overwritten on the next pass. counts[i] counts only the extra occurrences.
		for (int c=0 ; c < a_size ; c++) {

			/* Build the substring. */
			substrings[count] = work_text.substring(c, c+length);
			
			/* Find the substring, and increment count for found substrings. */
			boolean found = false;
			for (int i=0 ; i < count ; i++) {
				if ( substrings[count].equalsIgnoreCase( substrings [i] ) ) {
					counts[i]++;
					found = true;
				}
			}
			if ( !found ) count++;
		}

		/* Construct the results. */
		String upper_text = work_text.toUpperCase();
		for (int c=0 ; c < count ; c++)
			if ( counts[c] > 0 ) {
				rtn += substrings[c]+": "+(counts[c]+1);

				/* List the distances between occurrences, found in either case as counted above. */
				String upper_sub = substrings[c].toUpperCase();
				int last = upper_text.indexOf(upper_sub);
				for ( int j=0 ; j < counts[c] ; j++) {
					rtn += ((j==0)?"| ":", ");
					rtn += upper_text.indexOf(upper_sub, last+1) - last;
					last = upper_text.indexOf(upper_sub, last+1);
				}
				rtn += "\n";
			}

		return rtn;
	}
	

	// ==== Test Methods ==== //
	
	// ---- Permutations --- //
	public static String perm ( final String text, int keylen, final String regexp, int type)
	{
		analysis obj = new analysis(TRANSPOSITION, text, keylen, regexp, type);
		return obj.perm();
	}
	
	public String perm ()
	{
		
		int[] perm = new int[a_keylen];
		int[] set = new int[a_keylen];
		Pattern pattern = null;
		
		// This is cleared so an error left by an earlier call is not taken as this search's error.
		transposition.errMsg = null;
		
		if ( debugLevel > 0 )
			System.err.println(">>> permutation search of "+transposition.mapType[a_type]+" transposition ciphers of size "+a_keylen+" using regexp '"+a_regexp+"'.");
	
		/* Initialise permutation. */
		for (int c=0 ; c < a_keylen ; c++)
		{
			perm[c] = 0;
			// Key entries are 1-based, from 1 to keylen.
			set[c] = c+1;
		}
		// status() reads this same array while the search fills it.
		cur_perm = perm;
		
		try
		{
			// A null or empty regexp leaves pattern null, and then every permutation is reported.
			// One that does not compile ends the search with its error.
			if ( a_regexp != null && a_regexp.length() > 0 )
				pattern = Pattern.compile(a_regexp);
		}
		catch ( Exception e ) {
			return "Unable to handle regexp '"+e+"'";
		}
		
		return perm(perm, 0, set, a_text, pattern, a_type, "");

	}

	/**
	 * Tries all keylen! orderings in ascending order, passing rtn down as the accumulated output;
	 * keylen 3 gives 123, 132, 213 and so on, and keylen 10 gives 3,628,800. keylen must be at
	 * least 1.
	 */
	private String perm ( int[] perm, int depth, int[] set, final String text, Pattern a_regexp, int type, String rtn )
	{
		if ( stopping )
			return rtn;
		
		if ( set.length > 1 ) {
			/* Take each permutation of the set and recurse. */

			int[] newset = new int[set.length-1];

			/* Consider permutations of each item in set. */
			for (int d=0 ; d < set.length ; d++)
			{
				/* Store the current item number into the permutation. */
				perm[depth] = set[d];
				/* Newset= all items in the set except for this item. */
				for (int e=0 ; e <d ; e++) newset[e] = set[e];
				for (int e=d+1 ; e < set.length ; e++) newset[e-1] = set[e];
				
				// newset is shared across loop turns; this is possible because each recursive call
				// finishes before the next refill.
				rtn = perm(perm, depth+1, newset, text, a_regexp, type, rtn);
			}
		} else {

			perm[depth] = set[0];
			
			/* Check for abort */
			if ( stop_search ) {
				
				rtn += "Search aborted at perm ["+perm[0];
				for ( int c=1 ; c < perm.length ; c++ )
					rtn += ","+perm[c];
				rtn += "]\n";
				
				stopping = true;
				return rtn;
			}
			
			/* Apply the permutation to the text. */
			String crypted = transposition.crypt(text, perm, type, 1);
			if ( debugLevel > 0 )
				System.err.println(">>> checking: "+crypted);

			/* Check for errors from the transposition. */
			if ( transposition.errMsg != null ) {

				// Any transposition error ends the whole search, not just this permutation.
				rtn += "Search aborted on error: "+transposition.errMsg+"\n";				
				stopping = true;
				return rtn;
			}
			
			/* Check the generated string. */
			if ( a_regexp == null || a_regexp.matcher(crypted).find() ) {
				/* Matched! Add to the string. */
				rtn += transposition.mapType[type]+" ["+perm[0];
				for (int c=1 ; c<perm.length ; c++)
					rtn += ","+perm[c];
				
				/* Show it grouped in 5s, in lines of 10. */
				crypted = transposition.reformat(crypted, 5, 10);
				
				rtn += "]\n"+crypted+"\n\n";
			}
		}

		return rtn;
	}
	

	// ==== Main test function ==== //
	public static void main ( String[] args )
	{
		
		String a_text = "mekubca dkyhzl rtfx cpoid bxmy gykdaokx bbtabx iekcnsm "
						+"yy unbwslr kouoec vkismkeslsgq hx mrx kkbxcm yy "
						+"daozbheic eotnxb tlweevtr hmtvtx td mrx ctwx dbwx "
						+"dnbdslr iyesvoakoo tbkoldxn aegnkowc hp deknbca "
						+"zhvbdbmtv tmmsosldl sg cxfxbtvvsmsxc bx xekyio "
						+"deknbca vxkwokc akoo vkevxn yyk kg sgdxbgkmshxt"
						+"vwslmnclshx hp mrxsk cbdnkmshx";
		
		debugLevel = 1;
		transposition.debugLevel = 1;
		
		
		System.out.println("Analysis Class test. Given ciphertext:");
		System.out.println(a_text);
		
		float[] result = calcIC(a_text, 1);
		System.out.println("IC: "+result[0]);

		result = calcIC(a_text, 4);
		System.out.println("IC (4): "+result[0]+", "+result[1]+", "+result[2]+", "+result[3]);

                
                System.out.println("Kasiski (len=4): \n"+ kasiski(a_text,4) );
                
		/* Try doing a permutation search on transpositions. */
		
		System.out.println("Analysis Class - row trans encrypt:");
		a_text = "This is a sentence so the IC should be close to the number required for one alphabet which is 0.066";
		String CT = transposition.crypt(a_text, "2,1,3,5,4", 0, 0);
		System.out.println("   gives ciphertext to search of: "+CT);
		
	
		System.out.println("Analysis Class - permutation search:");
		System.out.println("   should include row [2,1,3,5,4] and text:\n"+a_text);
	
		// 5! = 120 keys are tried; the result should include the key used above.
		System.out.println(perm(CT, 5, "[Tt]his", 0));

		System.out.println("Analysis Class - col trans encrypt:");
		CT = transposition.crypt(a_text, "4,2,5,1,3", 1, 0);
		System.out.println("   gives ciphertext to search of: "+CT);
		
	
		System.out.println("Analysis Class - permutation search:");
		System.out.println("   should include col [4,2,5,1,3] and text:\n"+a_text);
	        
		System.out.println(perm(CT, 5, "[Tt]his", 1));

	}



}
