public class WriteVersion
{
    public static String stdMsg = "Copyright (c) 2000-2005 Acme Storage Corp.\n" + 
                                  "Command View VA  Date: 060113\n" + 
                                  "Version 1.09.02 - 0191  \n" +
                                  "Build Info: cvsdm1.09.02 CVSDM_1.09.02_RC1\n\n";
                                 
    static String verboseMsg = 
                               "Main Build Started: ${main_start}\nComponent: JBOD CLUI\nComponent Build Started: Fri January 13 16:54:29 GMT+05:30 2006\nHost Info: Windows 2003 x86 5.2 buildhost.example\n\n" ;     
    
	public static String revMsg = "1.09.02 - 0191  - 060113";    
	
	/**
	 * Prints the standard banner. A first argument of exactly "-v" also prints the build details,
	 * and any other arguments are ignored.
	 */
	public static void main(String argv[]) {
		
		System.out.println(stdMsg);
		
		if(argv.length>=1) {
			if(argv[0].equals("-v")) {
				System.out.println(verboseMsg);
			}//eo_if
		}//eo_if;
		
	}//eo_main;
}//eo_class;
