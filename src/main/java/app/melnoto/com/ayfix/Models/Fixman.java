/*
 * Record of one search result. The full constructor takes the sixteen values in field order, and
 * the getters return them unchanged, with no setters. The no-argument constructor leaves idEntUt
 * and idSubCat at 0 and every text field null, so callers reading an object built that way get
 * null text back.
 */
package app.melnoto.com.ayfix.Models;

/**
 * A fixman found by a search. Every field after idSubCat is text, as the Fixman table stores it.
 */
public class Fixman {

    private int idEntUt;
    private int idSubCat;
    private String rutaImagen;
    private String nombre;
    private String apellidoPaterno;
    private String numeroFixman;
    /**
     * The rating is kept as text, so a caller that compares or averages ratings must parse it
     * first.
     */
    private String calificacion;
    private String telefono;
    private String categoria;
    /**
     * The distance is kept as text exactly as received. Sorting by it as a String would order "10"
     * before "9".
     */
    private String distancia;
    private String descripcionCompleta;
    /**
     * A single string, not a list of certificates.
     */
    private String certificados;
    /**
     * Coordinates are text, matching the lat and lng the search requests send.
     */
    private String lat;
    private String lng;
    private String linkRedes;
    private String descripcionCorta;

    public Fixman(){

    }

    /**
     * Arguments are positional and fourteen of them are String. Swapping two, for example telefono
     * and numeroFixman, still compiles and stores each value under the other field.
     */
    public Fixman(int idEntUt, int idSubCat, String rutaImagen, String nombre, String apellidoPaterno, String numeroFixman, String calificacion, String telefono, String categoria, String distancia, String descripcionCompleta, String certificados, String lat, String lng, String linkRedes, String descripcionCorta) {
        this.idEntUt = idEntUt;
        this.idSubCat = idSubCat;
        this.rutaImagen = rutaImagen;
        this.nombre = nombre;
        this.apellidoPaterno = apellidoPaterno;
        this.numeroFixman = numeroFixman;
        this.calificacion = calificacion;
        this.telefono = telefono;
        this.categoria = categoria;
        this.distancia = distancia;
        this.descripcionCompleta = descripcionCompleta;
        this.certificados = certificados;
        this.lat = lat;
        this.lng = lng;
        this.linkRedes = linkRedes;
        this.descripcionCorta = descripcionCorta;
    }

    /**
     * The id of this fixman. It is paired with getIdSubCat wherever the fixman must be identified
     * within one subcategory.
     */
    public int getIdEntUt() {
        return idEntUt;
    }

    public int getIdSubCat() {
        return idSubCat;
    }

    public String getRutaImagen() {
        return rutaImagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellidoPaterno() {
        return apellidoPaterno;
    }

    public String getNumeroFixman() {
        return numeroFixman;
    }

    public String getCalificacion() {
        return calificacion;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getDistancia() {
        return distancia;
    }

    public String getDescripcionCompleta() {
        return descripcionCompleta;
    }

    public String getCertificados() {
        return certificados;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLinkRedes() {
        return linkRedes;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }
}
