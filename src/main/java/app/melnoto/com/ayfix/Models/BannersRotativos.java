/*
 * Holds a BannersRotativos record in five fields, filled by the full constructor or by setters,
 * with getters returning each value unchanged.
 */
package app.melnoto.com.ayfix.Models;

public class BannersRotativos {

    /**
     * Every field is a boxed Integer or a String, so each may be null, and the no-argument
     * constructor leaves all five null.
     */
    private Integer idBanner;
    private String ruta;
    private String link;
    private Integer posPantalla;
    private Integer posArreglo;

    public BannersRotativos(){

    }

    /**
     * Copies the arguments in order into the fields with no checks, so null or out-of-range
     * positions are stored as given.
     */
    public BannersRotativos(Integer idBanner, String ruta, String link, Integer posPantalla, Integer posArreglo) {
        this.idBanner = idBanner;
        this.ruta = ruta;
        this.link = link;
        this.posPantalla = posPantalla;
        this.posArreglo = posArreglo;
    }

    public Integer getIdBanner() {
        return idBanner;
    }

    public void setIdBanner(Integer idBanner) {
        this.idBanner = idBanner;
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

    public Integer getPosPantalla() {
        return posPantalla;
    }

    public void setPosPantalla(Integer posPantalla) {
        this.posPantalla = posPantalla;
    }

    public Integer getPosArreglo() {
        return posArreglo;
    }

    public void setPosArreglo(Integer posArreglo) {
        this.posArreglo = posArreglo;
    }
}
