/*
 * create returns a fresh instance, and each of the three overrides receives a builder and
 * registers something for the same node class. The first registers a factory object, the second a
 * visitor callback, and the third a one-element collection built from a static call.
 */
package app.spans;

import android.text.style.StrikethroughSpan;

import java.util.Collections;

import uf88u30buf95.uf88uf75u319u341_2;
import uf88u30buf95.uf88ufb1uae2ue4c_2;
import uf88u30buf95.uf88ufbcu33du81euf79u343ue4d_2;
import uf88u30buf95.uf89_2;
import uf88u30buf95.uf89u315u34cu326u343u323_2;

import uf88u32bu105fuf90ufb6u314u31b.uf89u827u485u30bufbau300u35b_2;

import uf89ufacu304u1071ufb1u829.uf88u33buf82ufa4ufb0_2;

/**
 * Bundles together strikethrough support: registers the parser extension, renders strikethrough
 * nodes with {@link StrikethroughSpan} and visits their children.
 */
public class StrikethroughModule extends uf88u30buf95.uf89u34duf92uf90uae3_2
{
	public static StrikethroughModule create()
	{
		return new StrikethroughModule();
	}

	@Override public void ྈྃಁ૿ྵ̭̙( uf88ufb1uae2ue4c_2.uf89u34duf92uf90uae3_2 builder )
	{
		builder.ྈ̻ྂྤྰ( uf89ufacu304u1071ufb1u829.uf89u34duf92uf90uae3_2.class,
				new uf88ufbcu33du81euf79u343ue4d_2()
		{
			@Override public Object ྉ͍ྒྐૣ( uf89_2 configuration, uf88uf75u319u341_2 props )
			{
				// A new span is returned on every call, so rendered nodes never share one span
				// instance.
				return new StrikethroughSpan();
			}
		} );
	}

	@Override public void ྈྱૢ์( uf89u315u34cu326u343u323_2.uf88u33buf82ufa4ufb0_2 builder )
	{
		builder.ྈ̻ྂྤྰ( uf89ufacu304u1071ufb1u829.uf89u34duf92uf90uae3_2.class,
				new uf89u315u34cu326u343u323_2.uf89u331ue47_2<uf89ufacu304u1071ufb1u829.uf89u34duf92uf90uae3_2>()
		{
			@Override public void ྉ͍ྒྐૣ( uf89u315u34cu326u343u323_2 visitor, uf89ufacu304u1071ufb1u829.uf89u34duf92uf90uae3_2 node )
			{
				// The length is read before the node goes to the visitor, and that earlier value
				// is handed to the second call together with the node.
				int length = visitor.length();
				visitor.ྉ̍͋ऺ͛ͪ̕( node );
				visitor.ྉིེ̤ྦྷ( node, length );
			}
		} );
	}

	@Override public void ྉ͍ྒྐૣ( uf89u827u485u30bufbau300u35b_2.uf88u33buf82ufa4ufb0_2 builder )
	{
		builder.ྈྃಁ૿ྵ̭̙( Collections.singleton( uf88u33buf82ufa4ufb0_2.ྈ̻ྂྤྰ() ) );
	}
}
