/*
 * Holds a Servicio record of three int identifiers and fechaHora, set through the constructor or
 * setters and read back unchanged.
 */
package app.melnoto.com.ayfix.Models;

public class Servicio {

    private int idUsuarioApp;
    private int idEntUt;
    private int IdSubcat;
    /**
     * fechaHora is kept as a String, so no date format or range check applies to what is stored.
     */
    private String fechaHora;

    public Servicio(){

    }
    public Servicio(int idUsuarioApp, int idEntUt, int idSubcat, String fechaHora) {
        this.idUsuarioApp = idUsuarioApp;
        this.idEntUt = idEntUt;
        // The field IdSubcat differs from the parameter idSubcat only in case, so this plain
        // assignment reaches the field without needing this.
        IdSubcat = idSubcat;
        this.fechaHora = fechaHora;
    }

    public int getIdUsuarioApp() {
        return idUsuarioApp;
    }

    public void setIdUsuarioApp(int idUsuarioApp) {
        this.idUsuarioApp = idUsuarioApp;
    }

    public int getIdEntUt() {
        return idEntUt;
    }

    public void setIdEntUt(int idEntUt) {
        this.idEntUt = idEntUt;
    }

    public int getIdSubcat() {
        return IdSubcat;
    }

    public void setIdSubcat(int idSubcat) {
        IdSubcat = idSubcat;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
    }
}
