package ma.petrom.mmahfoud.petrom;

/**
 * The logged-in account: its login, the md5 of its password, its type (SCL, CL or LB), its
 * client id and its card number.
 */
public class User {
    private String login;
    private String password;
    private String type;
    private String idClient;
    private String nCarte;

    public User() {
    }

    public User(String login, String password, String type, String idClient, String nCarte) {
        this.login = login;
        this.password = password;
        this.type = type;
        this.idClient = idClient;
        this.nCarte = nCarte;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getIdClient() {
        return idClient;
    }

    public String getnCarte() {
        return nCarte;
    }
}
