package in.obrirex.obrirex.ContactPageActivities;

/**
 * Holds only static constants and is never instantiated here.
 */
public class ConfigMail {
    //Email account used for sending the users bugreport form data
    public static final String EMAIL="bugreports@mail.example";
    public static final String PASSWORD="YOUR_PASSWORD";
}
