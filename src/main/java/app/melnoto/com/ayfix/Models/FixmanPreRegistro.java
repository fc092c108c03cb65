/*
 * Carries the data of a fixman pre-registration: the full constructor sets all eight fields, and
 * the empty one leaves the strings null and both numbers zero. No getters are declared, so nothing
 * in this class reads the values back.
 */
package app.melnoto.com.ayfix.Models;

/**
 * Request body of a fixman's pre-registration.
 */
public class FixmanPreRegistro {

    private String nombre;
    private String apellidoPaterno;
    private String apellidoMaterno;
    private String telefono;
    private String email;
    private String direccion;
    private int numPais;
    private int idEstado;

    public FixmanPreRegistro(){

    }

    public FixmanPreRegistro(String nombre, String apellidoPaterno, String apellidoMaterno, String telefono, String email, String direccion, int numPais, int idEstado) {
        this.nombre = nombre;
        this.apellidoPaterno = apellidoPaterno;
        this.apellidoMaterno = apellidoMaterno;
        this.telefono = telefono;
        this.email = email;
        this.direccion = direccion;
        this.numPais = numPais;
        this.idEstado = idEstado;
    }
}
