package scan;

import output.OutputSink;
import java.io.IOException;
import java.io.Reader;

public class TableLexer
{
	public Reader input;
	public OutputSink sink;
	public SymbolTable symbols;

	public char[] buffer;
	// Offset of beginning of token
	public int tokenStart;
	// The number of characters read into buffer
	public int fill;
	// The offset past the end of the current token
	public int limit;
	// The offset of the scanner
	public int scanEnd;
	public int mark;
	// Which input line we're on
	public int line;
	// Input offset of the current token start
	public int offset;
	public boolean eof;
	public int state;
	public int mode;

	public boolean flag;

	public TableLexer(Reader r)
	{
		this.mode = 0;
		this.buffer = new char[16384];
		this.input = r;
	}

	public Token nextToken() throws IOException, LexException
	{
		int currentFill = this.fill;
		char[] currentBuffer = this.buffer;
		char[] table1 = charMap;
		int[] table2 = transitions;
		int[] table3 = tokenAction;
		int[] table4 = stateFlags;
		int[] table5 = stateBase;

		while (true)
		{
			int currentLimit = this.limit;
			this.offset += this.limit - this.tokenStart;
			int start = this.tokenStart;
			boolean trackingNewline = false;

			// Count line terminators in the previous token
			while (start < currentLimit)
			{
				char lastChar = currentBuffer[start++];
				switch (lastChar)
				{
				case '\n':
					if (!trackingNewline)
					{
						++this.line;
					}
					trackingNewline = false;
					break;
				case '\r':
					++this.line;
					trackingNewline = true;
					break;
				case '\u000b':
				case '\u000c':
				case '\u0085':
				case '\u2028':
				case '\u2029':
					++this.line;
					trackingNewline = false;
					break;
				default:
					trackingNewline = false;
					break;
				}
			}

			// A trailing \r followed by \n counts as a single line break
			if (trackingNewline)
			{
				boolean continueNext = false;

				if (currentLimit < currentFill)
				{
					continueNext = currentBuffer[currentLimit] == '\n';
				}
				else if (!this.eof)
				{
					boolean filled = fillBuffer();
					currentFill = this.fill;
					currentLimit = this.limit;
					currentBuffer = this.buffer;
					continueNext = !filled && currentBuffer[currentLimit] == '\n';
				}

				if (continueNext)
				{
					--this.line;
				}
			}

			this.tokenStart = currentLimit;
			this.scanEnd = currentLimit;

			this.state = this.mode;

			int scanPos = this.tokenStart;
			int prevState = -1;
			int nextChar;

			// Run the DFA, remembering the last accepting state
			while (true)
			{
				int nextPos;
				if (scanPos < currentFill)
				{
					nextChar = currentBuffer[scanPos++];
					nextPos = scanPos;
				}
				else
				{
					if (this.eof)
					{
						nextChar = -1;
						break;
					}
					this.scanEnd = scanPos;
					this.limit = currentLimit;
					boolean filled = fillBuffer();
					currentLimit = this.limit;
					scanPos = this.scanEnd;
					currentFill = this.fill;
					currentBuffer = this.buffer;
					if (filled)
					{
						nextChar = -1;
						break;
					}
					nextChar = currentBuffer[scanPos];
					nextPos = scanPos + 1;
				}

				int curBase = table5[this.state];
				int mapped = table1[nextChar];
				int nextState = table2[curBase + mapped];

				if (nextState == -1)
				{
					break;
				}

				this.state = nextState;
				int flags = table4[nextState];

				if ((flags & 1) == 1)
				{
					if ((flags & 8) == 8)
					{
						prevState = nextState;
						currentLimit = nextPos;
						break;
					}
					prevState = nextState;
					currentLimit = nextPos;
				}

				scanPos = nextPos;
			}

			this.limit = currentLimit;
			if (prevState >= 0)
			{
				prevState = table3[prevState];
			}

			switch (prevState)
			{
			case 1:
				this.flag = false;
				return new StringToken(tokenText());
			case 2:
				return new StorageLimitListener(tokenText(), this.sink);
			case 3:
				return new ArrayStartToken(tokenText());
			case 4:
				{
					return new IntToken(6);
				}
			case 5:
				{
					return new OpenToken();
				}
			case 6:
				return new EndToken();
			case 7:
				return new AddLinkRetryListener();
			case 8:
				{
					this.flag = true;
					this.mode = 1;
					continue;
				}
			case 9:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
				continue;
			case 10:
				{
					return new DelimiterToken(1);
				}
			case 11:
				{
					return new NullToken();
				}
			case 12:
				{
					return new BoolToken();
				}
			case 13:
				{
					return new IntToken(4);
				}
			case 14:
				{
					return new IntToken(2);
				}
			case 15:
				{
					return new IntToken(1);
				}
			case 16:
				{
					return new IntToken(3);
				}
			case 17:
				{
					this.mode = 0;
					if (this.flag)
					{
						return new StringToken("");
					}
					continue;
				}
			case 18:
				return new NameToken(tokenText());
			case 19:
				return new SpanToken(tokenText());
			case 20:
				{
					return new DelimiterToken(2);
				}
			case 21:
				{
					return new IntToken(5);
				}
			case 22:
				{
					return new DelimiterToken(3);
				}
			case 23:
				return new NumberToken(tokenText());
			case 24:
				return new PairToken(tokenText());
			case 25:
				return new ObjectStartToken(tokenText(), this.symbols);
			case 26:
				{
					return new ListToken(tokenText());
				}
			case 27:
				{
					return new KeyToken(tokenText());
				}
			case 28:
				return new CommentToken(tokenText());
			case 29:
				return new MemberToken(tokenText(), this.symbols);
			case 30:
				return new ElementToken(tokenText(), this.symbols);
			default:
				{
					if (nextChar == -1 && this.tokenStart == this.scanEnd)
					{
						this.eof = true;
						return null;
					}
					String message;
					try
					{
						message = errorMessages[1];
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						message = errorMessages[0];
					}
					throw new Error(message);
				}
			}
		}
	}

	public final String tokenText()
	{
		return new String(this.buffer, this.tokenStart, this.limit - this.tokenStart);
	}

	public final boolean fillBuffer() throws IOException
	{
		if (this.tokenStart > 0)
		{
			System.arraycopy(this.buffer, this.tokenStart, this.buffer, 0, this.fill - this.tokenStart);
			this.fill -= this.tokenStart;
			this.scanEnd -= this.tokenStart;
			this.limit -= this.tokenStart;
			this.mark -= this.tokenStart;
			this.tokenStart = 0;
		}

		if (this.scanEnd >= this.buffer.length)
		{
			char[] newBuffer = new char[this.scanEnd * 2];
			System.arraycopy(this.buffer, 0, newBuffer, 0, this.buffer.length);
			this.buffer = newBuffer;
		}

		int bytesRead = this.input.read(this.buffer, this.fill, this.buffer.length - this.fill);

		if (bytesRead < 0)
		{
			return true;
		}

		this.fill += bytesRead;

		return false;
	}

	public static final char[] charMap;

	public static final int[] tokenAction;

	public static final int[] stateBase;

	public static final int[] transitions;

	public static final String[] errorMessages;

	public static final int[] stateFlags;

	// The tables are packed as run-length encoded (count, value) pairs
	static
	{
		String packed = "";
		char[] map = new char[65536];

		for (int i = 0, k = 0; i < 100; )
		{
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
			{
				map[k++] = value;
				--count;
			}
			while (count > 0);
		}
		charMap = map;

		packed = "";
		int[] actions = new int[94];

		for (int i = 0, k = 0; i < 126; )
		{
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
			{
				actions[k++] = value;
				--count;
			}
			while (count > 0);
		}
		tokenAction = actions;

		packed = "";
		int[] bases = new int[94];

		for (int i = 0, j = 0; i < 188; ++i, ++j)
		{
			bases[j] = (packed.charAt(i) << 16) | packed.charAt(++i);
		}
		stateBase = bases;

		packed = "";
		int[] trans = new int[2627];

		for (int i = 0, k = 0; i < 1058; )
		{
			int count = packed.charAt(i++);
			int value = packed.charAt(i++) - 1;
			do
			{
				trans[k++] = value;
				--count;
			}
			while (count > 0);
		}
		transitions = trans;

		errorMessages = new String[] { "", "", "" };

		packed = "";
		int[] flags = new int[94];

		for (int i = 0, k = 0; i < 102; )
		{
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
			{
				flags[k++] = value;
				--count;
			}
			while (count > 0);
		}
		stateFlags = flags;
	}
}
