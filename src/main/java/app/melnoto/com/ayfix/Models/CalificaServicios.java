package app.melnoto.com.ayfix.Models;

/**
 * Request body of a service's rating, from 1 to 5, with a comment.
 */
public class CalificaServicios {

    /**
     * Gson uses the field names as JSON keys, so they must match what the server reads.
     */
    private int idServicio;
    private int calificacion;
    private String comentario;

    public CalificaServicios(){

    }

    public CalificaServicios(int idServicio, int calificacion, String comentario) {
        this.idServicio = idServicio;
        this.calificacion = calificacion;
        this.comentario = comentario;
    }
}
