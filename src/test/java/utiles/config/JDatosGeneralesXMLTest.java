package utiles.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDatosGeneralesXMLTest {

    @Rule
    public TemporaryFolder moCarpeta = new TemporaryFolder();

    @Test
    public void propiedadesAnidadasSeGuardanYSeLeen() throws Exception {
        String lsFichero = new File(moCarpeta.getRoot(), "datos.xml").getPath();
        JDatosGeneralesXML loDatos = new JDatosGeneralesXML(lsFichero);
        assertEquals("def", loDatos.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", "def"));
        loDatos.setPropiedad("SimpleDataSource_TOKEN", "raiz");
        loDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", "t<&>1");
        loDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS", "10.0.0.1,10.0.0.2");
        loDatos.guardarFichero();

        JDatosGeneralesXML loLeidos = new JDatosGeneralesXML(lsFichero);
        assertEquals("raiz", loLeidos.getPropiedad("SimpleDataSource_TOKEN"));
        assertEquals("t<&>1", loLeidos.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", ""));
        assertEquals("10.0.0.1,10.0.0.2", loLeidos.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS"));
        assertEquals("", loLeidos.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSEXTERNAS"));
    }
}
