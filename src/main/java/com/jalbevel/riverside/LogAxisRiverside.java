/*
 * Log-scale conductivity axis whose horizontal ticks sit only on the class boundaries of
 * JTEERIVERSIDE, labelled as whole numbers; vertical ticks are left to LogAxis.
 */
package com.jalbevel.riverside;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

class LogAxisRiverside extends LogAxis {
	private static final long serialVersionUID = 1L;
	
    /**
     * Creates a log axis with the specified label.
     *
     * @param label  the axis label.
     */
    public LogAxisRiverside(String label) {
        super(label);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<NumberTick> refreshTicksHorizontal(Graphics2D g2,
                                                      Rectangle2D dataArea,
                                                      RectangleEdge edge) {
        // Rebuilt from the shared array on every refresh, ignoring the data area, so the same
        // seven ticks appear whatever range is shown; 2250.0 is labelled "2250".
        List<NumberTick> ticks = new ArrayList<NumberTick>();

        for (int i = 0; i < JTEERIVERSIDE.mcalIntervalosConduc.length ; i++) {
        	ticks.add(new NumberTick(Double.valueOf(JTEERIVERSIDE.mcalIntervalosConduc[i]), String.valueOf((int) JTEERIVERSIDE.mcalIntervalosConduc[i]),
                    TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0.0));
        }


        return ticks;
    }    

}
