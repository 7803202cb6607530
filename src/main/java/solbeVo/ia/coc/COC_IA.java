package solbeVo.ia.coc;

/**
 * Datos de la peticion a la IA: la imagen del documento en Base64 y su formato
 * (la extension del fichero, o png para una pagina de PDF)
 */
public class COC_IA {

    /**
     * Both fields start null. COC_IAGUIx.setFile and setPDFyPagina set them together.
     */
    private String msImagenBase64;
    private String msFormato;

    public String getImagenBase64() {
        return msImagenBase64;
    }

    public void setImagenBase64(String psImagenBase64) {
        msImagenBase64 = psImagenBase64;
    }

    public String getFormato() {
        return msFormato;
    }

    public void setFormato(String psFormato) {
        msFormato = psFormato;
    }
}
