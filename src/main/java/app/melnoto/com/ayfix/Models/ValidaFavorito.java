/*
 * Carries only the idEntUt and idsubcat pair, the same two int fields found in Favoritos and
 * MisServicios; both stay 0 under the no-argument constructor.
 */
package app.melnoto.com.ayfix.Models;

public class ValidaFavorito {

    private int idEntUt;
    private int idsubcat;

    public ValidaFavorito() {
    }

    public ValidaFavorito(int idEntUt, int idsubcat) {
        this.idEntUt = idEntUt;
        this.idsubcat = idsubcat;
    }

    public int getIdEntUt() {
        return idEntUt;
    }

    public void setIdEntUt(int idEntUt) {
        this.idEntUt = idEntUt;
    }

    public int getIdsubcat() {
        return idsubcat;
    }

    public void setIdsubcat(int idsubcat) {
        this.idsubcat = idsubcat;
    }
}
