package app.melnoto.com.ayfix.Models;

/**
 * Element type of ServiciosService.getBanner; nothing reads its fields.
 */
public class Banner {
}
