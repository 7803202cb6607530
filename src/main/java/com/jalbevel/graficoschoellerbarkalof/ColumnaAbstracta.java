package com.jalbevel.graficoschoellerbarkalof;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.geom.Line2D;
import java.util.ArrayList;

public abstract class ColumnaAbstracta {

    /**
     * referencia al objeto grafico
     */
    protected Grafico g;

    /**
     * posicion en el eje horizontal de la columna
     */
    protected int x;
    /**
     * valor maximo
     */
    public double valMax;
    /**
     * valor minimo
     */
    public double valMin;
    /**
     * peso equivalente del ion
     */
    public double pesoEq;
    protected ArrayList<Double> divisionesPrincipales;
    protected ArrayList<Double> divisionesSecundarias;

  

    /**
     * funcion para calcular la posicion sobre el eje dado un valor
     */
    public long funcionGamma(double valor) {
        
       // Higher values sit higher up: each factor of 10 moves the point up by getStepVertical()
       // pixels from getPosOrigen(). The value must be above zero, because log10 gives -Infinity
       // at 0 and NaN below it.
       return Math.round((-1) * (Math.log10(valor) * g.getStepVertical()) + getPosOrigen());
    }

    /**
     * funcion inversa de funcionGamma
     */
    public double funcionGammaInversa(double valor) {
        // Inverse of funcionGamma: for example, with origin 500 and step 100, pixel 300 gives 10^2
        // = 100.
        double val = Math.pow(10, (-1)*((valor - getPosOrigen()) / g.getStepVertical()));
        if(val>1.0){
            // Above 1 the value is scaled up by 10^floor(log10), rounded, and scaled back down.
            // For val = 3.14159, div = 1, so the result is 3.
            double div = Math.pow(10, (int)Math.log10(val));
            return (Math.round(val*div))/div;
        }
        return this.quitarDecimalesNoSignificativos(val);
    }

    /**
     * recorta el texto del valor a sus 7 primeros caracteres
     */
    private double quitarDecimalesNoSignificativos(double val) {
        String cad = Double.toString(val);
        // Cuts the text to 7 characters, not to decimal places. Below 0.001 the text is in exponent
        // form: the mantissa is cut and the exponent kept, so 1.23456789E-4 gives 1.23456E-4.
        String exp = cad.indexOf('E') < 0 ? "" : cad.substring(cad.indexOf('E'));
        cad = cad.substring(0, cad.length() - exp.length());
        if(cad.length()>7){
            cad = cad.substring(0, 7);
            return Double.parseDouble(cad + exp);        
        }
        return val;
    }

    /**
     * indica si existe un valor en el ArrayList
     */
    protected boolean existeVal(double val, ArrayList<Double> array) {
        for (int i = 0; i < array.size(); i++) {
            // Uses exact equality after auto-unboxing, so a value that differs only by rounding
            // counts as new.
            if (val == array.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * calcula las divisiones principales
     */
    protected void calcularDivPpales() {
        // The list is kept in descending order: valMax first, then powers of ten down to valMin,
        // then valMin itself. For valMax = 500 and valMin = 0.5 this gives 500, 100, 10, 1, 0.5.
        divisionesPrincipales = new ArrayList<Double>();
        divisionesPrincipales.add(valMax);
        // Largest power of ten at or below valMax; for valMax = 0.5 this is 0.1.
        double valor = Math.pow(10, Math.floor(Math.log10(valMax)));
        while (valor >= valMin && valor <= valMax) {
            if (valor != valMax) {
                divisionesPrincipales.add(valor);
            }
            valor = valor / 10;
        }
        if (!existeVal(valMin, divisionesPrincipales)) {
            divisionesPrincipales.add(valMin);
        }
    }

    /**
     * calcula las divisiones secundarias
     */
    protected void calcularDivSecund() {
        divisionesSecundarias = new ArrayList<Double>();

        for (int i = 0; i < divisionesPrincipales.size(); i++) {
            // Smallest power of ten at or above the principal value; div is the step one decade
            // below it. For 500, val is 1000 and div is 100.
            double val = Math.pow(10, Math.ceil(Math.log10(divisionesPrincipales.get(i))));

            double div = val / 10;
            double cal = 0;
            if (divisionesPrincipales.get(i) < 1) {
                // Below 1, each step is rounded to a multiple of div to hide floating-point error.
                cal = Math.round((divisionesPrincipales.get(i) - div) * (1 / div)) / (1 / div);

            } else if (divisionesPrincipales.get(i) % div != 0 && div > 1) {
                cal = Math.round(divisionesPrincipales.get(i) / div) * div;
            } else {
                cal = divisionesPrincipales.get(i) - div;
            }
            if (i + 1 < divisionesPrincipales.size()) {
                // Fills in the ticks strictly between this principal value and the next lower one,
                // in steps of div. For the pair 500 and 100 this gives 400, 300 and 200.
                while (cal > divisionesPrincipales.get(i + 1)) {
                    if (cal <= valMax) {
                        divisionesSecundarias.add(cal);
                    }

                    if (cal < 1) {
                        cal = Math.round((cal - div) * (1 / div)) / (1 / div);
                    } else {
                        cal = cal - div;
                    }
                }
            }
        }
    }

    /**
     * obtiene el texto de un numero
     */
    private String getNum(double num) {
        // Values of 1 or more are shown rounded to whole numbers; smaller ones keep up to 4
        // decimal places.
        if (num >= 1) {
            return Long.toString(Math.round(num));
        } else {
            double val = Math.round(num * 10000);
            double res = val / 10000;
            return Double.toString(res);
        }
    }

    /**
     * asigna un valor para que sea dibujado donde corresponda
     * @param valor
     * @param color
     */
    protected void setValor(double valor, Color color) {
        int posY = (int) funcionGamma(valor);
        Symbol s = new Symbol(g, x, posY, color, Symbol.CIRCULO);
        s.dibujar();

    }

    /**
     * dibuja las divisiones principales
     * @param unidad unidad de los datos ppm, mg/L o mEq/L
     * @param colorCol
     */
    protected void dibujarDivisionesPrincipales(String unidad, Color colorCol) {
        FontMetrics fm = g.getFontMetrics(g.getFuenteEtiq());
        double h = fm.getAscent();
        g.getG().setColor(g.getColorUnidades());
        int w = fm.stringWidth(unidad);
        // The unit is drawn 30 pixels above the axis, under the ion title that Columna puts 50
        // pixels above it.
        g.getG().drawString(unidad, x - w / 2, g.getTamMargenSup() - 30);
        g.getG().setColor(colorCol);

        double num = divisionesPrincipales.get(0);
        int posY = (int) funcionGamma(num);
        for (int i = 0; i < divisionesPrincipales.size(); i++) {
            num = divisionesPrincipales.get(i);
            posY = (int) funcionGamma(num);

            Line2D L = new Line2D.Double(x - 5, posY, x + 5, posY);
            g.getG().draw(L);
            // The label's baseline is moved down by about 0.43 times the ascent, so the text sits
            // roughly centred on its tick.
            g.getG().drawString(getNum(num), x + 8, posY + (int) (h / 2.3));
        }

    }

    /**
     * dibuja las divisiones secundarias
     */
    protected void dibujarDivisionesSecundarias() {
        for (double num : divisionesSecundarias) {
            int posY = (int) funcionGamma(num);

            Line2D L = new Line2D.Double(x - 2, posY, x + 2, posY);
            g.getG().draw(L);

        }
    }

    /**
     * obtiene la posicion del origen de los valores de la escala en pixeles
     */
    public double getPosOrigen() {
        double val;
        // A pesoEq of 0 means no offset. A nonzero value shifts the whole scale down by
        // log10(pesoEq) decades, which lines this column up with the meq/L column.
        if (pesoEq != 0) {
            val = Math.log10(pesoEq);
        } else {
            val = 0;
        }
        // Pixel row where the value 1 is drawn: log10 of the graph maximum times
        // getStepVertical(), below the top margin. That way the graph maximum lands exactly on the
        // top margin.
        return ((Math.log10(g.getValMax()) + val) * g.getStepVertical()) + g.getTamMargenSup();
    }
}
