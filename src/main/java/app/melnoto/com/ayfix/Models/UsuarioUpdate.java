/*
 * Keeps numUsuario, correo, pass and passActualiza together so one object carries all four values;
 * the class only stores and returns them, and nothing here compares pass with passActualiza.
 */
package app.melnoto.com.ayfix.Models;

public class UsuarioUpdate {

    private int numUsuario;
    private String correo;
    private String pass;
    private String passActualiza;

    public UsuarioUpdate(){

    }
    /**
     * Arguments are stored positionally; pass and passActualiza are both Strings, so swapping them
     * still compiles.
     */
    public UsuarioUpdate(int numUsuario, String correo, String pass, String passActualiza) {
        this.numUsuario = numUsuario;
        this.correo = correo;
        this.pass = pass;
        this.passActualiza = passActualiza;
    }

    public int getNumUsuario() {
        return numUsuario;
    }

    public void setNumUsuario(int numUsuario) {
        this.numUsuario = numUsuario;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassActualiza() {
        return passActualiza;
    }

    public void setPassActualiza(String passActualiza) {
        this.passActualiza = passActualiza;
    }
}
