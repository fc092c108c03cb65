package app.melnoto.com.ayfix.Models;

/**
 * Answer to a login: the user's number and name. An empty answer means the credentials were refused.
 */
public class Login {

    /**
     * The no-arg constructor leaves num at 0 and nombre null. An empty answer keeps those values.
     */
    private int num;
    private String nombre;

    public Login(){

    }

    public Login(int num, String nombre) {
        this.num = num;
        this.nombre = nombre;
    }

    public int getNum() {
        return num;
    }

    public String getNombre() {
        return nombre;
    }
}
