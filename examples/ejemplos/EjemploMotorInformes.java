/*
 * Runs one jrxml report, which has a subreport, over a three-row list built in code. The first
 * argument picks the mode: "ver" opens a preview, "imprimir" prints directly (optionally to the
 * printer in the second argument), and any other value is a folder that receives PDF, two HTML
 * variants, XLS and DOCX files. lanzar builds a new JMotorInformes for each output, attaches the
 * same list, title parameter and LINEAS subreport, and launches the report. The jrxml paths are
 * relative to the working directory.
 */
package ejemplos;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;
import mimeRix.JListdatosJasper;
import mimeRix.JMotorInformes;

/**
 * Ejemplo del motor de informes: una lista de tres filas y un informe jrxml con
 * un subinforme.<BR>
 * Argumentos: carpeta de salida (escribe informe.pdf, informe.html,
 * html/informe.html con la imagen transparente, informe.xls e informe.docx),
 * "ver" (vista preliminar) o "imprimir [impresora]" (impresion directa).
 */
public class EjemploMotorInformes {

    public static void main(String[] pasArgs) throws Exception {
        String lsModo = pasArgs.length > 0 ? pasArgs[0] : "/tmp/informes";
        JListDatos loList = getDatos();
        // Prints how the list is seen as a data source and which fields are available, before any
        // report runs.
        JMotorInformes.mostrarDataSourceJSON(loList);
        JMotorInformes.mostrarOutPutCampos(loList);
        JMotorInformes.mostrarOutPutCamposSumatorio(loList);

        if (lsModo.equals("ver")) {
            lanzar(JMotorInformes.mclPrevisualizar, null, null, loList);
        } else if (lsModo.equals("imprimir")) {
            lanzar(JMotorInformes.mclImpresionDirecta, null, pasArgs.length > 1 ? pasArgs[1] : null, loList);
        } else {
            java.io.File loCarpeta = new java.io.File(lsModo);
            // Creating the html subfolder also creates the output folder, so every file below has
            // somewhere to go.
            new java.io.File(loCarpeta, "html").mkdirs();
            lanzar(JMotorInformes.mclPDF, new java.io.File(loCarpeta, "informe.pdf").getPath(), null, loList);
            lanzar(JMotorInformes.mclHTML, new java.io.File(loCarpeta, "informe.html").getPath(), null, loList);
            // The html folder is passed as the extra argument, which lanzar uses as the path for
            // the transparent image.
            lanzar(JMotorInformes.mclHTML, new java.io.File(loCarpeta, "html/informe.html").getPath(),
                    new java.io.File(loCarpeta, "html").getPath(), loList);
            lanzar(JMotorInformes.mclEXCEL, new java.io.File(loCarpeta, "informe.xls").getPath(), null, loList);
            lanzar(JMotorInformes.mclDOCX, new java.io.File(loCarpeta, "informe.docx").getPath(), null, loList);
            System.out.println("Informes en " + loCarpeta.getAbsolutePath());
        }
    }

    private static void lanzar(int plTipo, String psSalida, String psExtra, JListDatos poList) throws Exception {
        // Preview and direct printing have no output file, so they use the no-argument constructor
        // and set the type on the next line.
        JMotorInformes loMotor = psSalida == null ? new JMotorInformes() : new JMotorInformes(plTipo, psSalida);
        loMotor.setTipoListado(plTipo);
        loMotor.setList(poList);
        loMotor.setParametro("TITULO", "Listado de ejemplo");
        // The meaning of psExtra depends on the type: an image folder for HTML, a printer name for
        // direct printing, and it is ignored otherwise.
        if (plTipo == JMotorInformes.mclHTML && psExtra != null) {
            loMotor.setHtmlRutaImagenTransparente(psExtra);
        }
        if (plTipo == JMotorInformes.mclImpresionDirecta && psExtra != null) {
            loMotor.setImpresora(psExtra);
        }
        // A new stream and data source are opened on every call, so each motor gets its own
        // subreport input.
        loMotor.addSubreport("LINEAS", new java.io.FileInputStream("examples/informes/lineas.jrxml"),
                new JListdatosJasper(getLineas()));
        loMotor.lanzarInforme("examples/informes/listado.jrxml");
    }

    private static JListDatos getDatos() {
        JListDatos loList = new JListDatos();
        loList.getFields().addField(new JFieldDef(0, "NOMBRE"));
        loList.getFields().addField(new JFieldDef(1, "CANTIDAD"));
        loList.getFields().addField(new JFieldDef(2, "FECHA"));
        loList.getFields().addField(new JFieldDef(3, "ACTIVO"));
        loList.getFields().addField(new JFieldDef(4, "IMPORTE"));
        // The dates use three formats (day/month/year, ISO, and with a time), and the numbers and
        // flags are passed as strings, to show how the report handles each form.
        loList.addFila("José Pérez", "3", "15/01/2024", "1", "12.5");
        loList.addFila("Ana Gómez", "7", "2024-02-29", "0", "100.25");
        loList.addFila("Luis Martín", "1", "31/12/2023 10:30", "1", "7");
        return loList;
    }

    /**
     * Supplies the subreport data: a single CONCEPTO column with two rows.
     */
    private static JListDatos getLineas() {
        JListDatos loList = new JListDatos();
        loList.getFields().addField(new JFieldDef(0, "CONCEPTO"));
        loList.addFila("Portes");
        loList.addFila("Embalaje");
        return loList;
    }
}
