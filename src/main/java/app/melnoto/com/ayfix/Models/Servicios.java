package app.melnoto.com.ayfix.Models;

/**
 * One service of the main list, named in the language that was asked for.
 */
public class Servicios {

    /**
     * The name comes already in the asked-for language, so nothing here picks or translates it.
     */
    private int idServicio;
    private String servicio;
    private String iconoServicio;

    public Servicios(){

    }

    public Servicios(int idServicio, String servicio, String iconoServicio) {
        this.idServicio = idServicio;
        this.servicio = servicio;
        this.iconoServicio = iconoServicio;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public String getServicio() {
        return servicio;
    }

    public String getIconoServicio() {
        return iconoServicio;
    }
}
