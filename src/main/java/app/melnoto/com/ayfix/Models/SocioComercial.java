/*
 * Holds a SocioComercial record, an int id plus the asociadoComercial, ruta and link strings,
 * written by the constructor or setters and returned unchanged by getters.
 */
package app.melnoto.com.ayfix.Models;

/**
 * ruta and link have the same names and String types as in BannersRotativos, but the two classes
 * share no supertype, so values must be copied field by field between them.
 */
public class SocioComercial {

    private int idAsociadoComercial;
    private String asociadoComercial;
    private String ruta;
    private String link;


    public SocioComercial(){

    }

    public SocioComercial(int idAsociadoComercial, String asociadoComercial, String ruta, String link) {
        this.idAsociadoComercial = idAsociadoComercial;
        this.asociadoComercial = asociadoComercial;
        this.ruta = ruta;
        this.link = link;
    }

    public int getIdAsociadoComercial() {
        return idAsociadoComercial;
    }

    public void setIdAsociadoComercial(int idAsociadoComercial) {
        this.idAsociadoComercial = idAsociadoComercial;
    }

    public String getAsociadoComercial() {
        return asociadoComercial;
    }

    public void setAsociadoComercial(String asociadoComercial) {
        this.asociadoComercial = asociadoComercial;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
