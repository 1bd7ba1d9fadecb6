/*
 * Stands in for the Google and Facebook sign-in services, whose SDKs are not in the build. A
 * sign-in hands back the signed-in account's first name, last name and email, taken from a
 * setting: the system properties socialsignin.first_name, socialsignin.last_name and
 * socialsignin.email, or these fields, which a test may set.
 */
package socialsignin;

public class SocialSignIn {

    /**
     * Properties are read once, at class load; later changes show only through these fields.
     */
    public static String first_name = System.getProperty("socialsignin.first_name", "");
    public static String last_name = System.getProperty("socialsignin.last_name", "");
    public static String email = System.getProperty("socialsignin.email", "");
}
