/*
 * Pairs a String idCat with an int tipo; idCat is text rather than an int, and tipo stays 0 under
 * the no-argument constructor.
 */
package app.melnoto.com.ayfix.Models;

public class SubCategoriaSend {

    private String idCat;
    private int tipo;

    public SubCategoriaSend(String idCat, int tipo) {
        this.idCat = idCat;
        this.tipo = tipo;
    }
    public SubCategoriaSend(){

    }

    public String getIdCat() {
        return idCat;
    }

    public void setIdCat(String idCat) {
        this.idCat = idCat;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
